/*
 * Pairs a title with a probe alarm state that is stored as the localized status text, not as the
 * enum. That text is compared with ProbeAlarm texts to decide whether the alarm is active or the
 * probe is disconnected. The static getProbeAlarm turns text back into a ProbeAlarm and falls back
 * to DISCONNECTED when nothing matches.
 */
package com.elvinex.tmbconfig.models;

import com.elvinex.tmbconfig.R;
import com.elvinex.tmbconfig.app;

import java.io.Serializable;

public class Alarm implements Serializable {
	private String title;
	private String probeAlarm;

	public Alarm(final String title, final ProbeAlarm probeAlarm) {
		this.title = title;
		this.probeAlarm = probeAlarm.getProbeAlarm();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getProbeAlarm() {
		return probeAlarm;
	}

	public void setProbeAlarm(String probeAlarm) {
		this.probeAlarm = probeAlarm;
	}

	/**
	 * Each constant resolves its text from app.getContext() when the enum class is first loaded.
	 * The application context must be available by then, and the stored texts never change
	 * afterwards.
	 */
	public enum ProbeAlarm {
		NO_ALARMS(app.getContext().getString(R.string.pbStatus_OK)),
		LOW_TEMPERATURE(app.getContext().getString(R.string.pbStatus_LOWTEMP)),
		HIGH_TEMPERATURE(app.getContext().getString(R.string.pbStatus_HIGHTEMP)),
		DISCONNECTED(app.getContext().getString(R.string.pbStatus_DISCONNECTED));

		private final String probeAlarm;

		ProbeAlarm(final String pA) {
			this.probeAlarm = pA;
		}

		public String getProbeAlarm() {
			return this.probeAlarm;
		}

		/**
		 * Returns the first constant, in declaration order, whose text equals the argument. A null
		 * argument matches nothing and reaches the exception.
		 */
		public static ProbeAlarm getTypeAlarm(String text) {
			for (ProbeAlarm pA : ProbeAlarm.values()) {
				if (pA.getProbeAlarm().equals(text)) {
					return pA;
				}
			}
			throw new IllegalArgumentException("ProbeAlarm not found.");
		}
	}

	public boolean isActive() {
		return getProbeAlarm().equals(ProbeAlarm.LOW_TEMPERATURE.getProbeAlarm()) ||
				getProbeAlarm().equals(ProbeAlarm.HIGH_TEMPERATURE.getProbeAlarm());
	}

	public boolean isDisconnected() {
		return getProbeAlarm().equals(ProbeAlarm.DISCONNECTED.getProbeAlarm());
	}

	/**
	 * Any failed lookup, including unknown or null text, is caught and mapped to DISCONNECTED.
	 */
	public static ProbeAlarm getProbeAlarm(final String alarm) {
		try {
			switch (ProbeAlarm.getTypeAlarm(alarm)) {
				case HIGH_TEMPERATURE:
					return ProbeAlarm.HIGH_TEMPERATURE;
				case LOW_TEMPERATURE:
					return ProbeAlarm.LOW_TEMPERATURE;
				case NO_ALARMS:
					return ProbeAlarm.NO_ALARMS;
				default:
					return ProbeAlarm.DISCONNECTED;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return ProbeAlarm.DISCONNECTED;
		}

	}
}
