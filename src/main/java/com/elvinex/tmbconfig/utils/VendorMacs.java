/*
 * Keeps EspressifMacList, the MAC prefixes whose vendor is exactly "Espressif Inc.", taken from an
 * XML vendor database cached in the app's private files. updateEspressifMacList parses the cached
 * file when it exists and its SharedPreferences timestamp is younger than MAC_LIST_MAX_AGE_DAYS.
 * Otherwise it schedules a background download on MainActivity.executorService and returns at
 * once, so the list is only filled by a later call after the file arrives. A parse error deletes
 * both the file and the timestamp, so the next call downloads again.
 */
package com.elvinex.tmbconfig.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.elvinex.tmbconfig.Defaults;
import com.elvinex.tmbconfig.MainActivity;
import com.elvinex.tmbconfig.app;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class VendorMacs {
    private static final int MAC_LIST_MAX_AGE_DAYS = (Defaults.MANUFACTURER_MODE?7:30);  // Aggiornare ogni 7 giorni in Manufacturer Mode, 30 giorni altrimenti
    private static final String fileName = "vendor_macs.xml";
    private static final String sharedPreferencesName = "MacListPrefs";
    private static final String sharedPreferencesKey = "vendorMacsAge";
    /**
     * Null until the first successful parse. Each parse assigns a new list at START_DOCUMENT
     * rather than clearing the old one.
     */
    public static List<String> EspressifMacList;

    /**
     * Set inside the download task, not when the task is scheduled. While it is true, further
     * download requests are skipped.
     */
    private static boolean flagDownloading = false;

    public static void updateEspressifMacList(){
        loadEspressifMacListFromXML();
    }

    private static void loadEspressifMacListFromXML() {
        File file = new File(app.getContext().getFilesDir(), fileName);
        SharedPreferences sharedPreferences = app.getContext().getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
        long lastUpdate = sharedPreferences.getLong(sharedPreferencesKey, 0);

        // Age is truncated to whole days. With the 30-day limit, 29.9 days gives 29 and the file
        // is used, while 30.0 days gives 30 and it is fetched again. A missing key reads as 0, so
        // the age is huge and the file is treated as outdated.
        boolean fileExistsAndIsNotOutDated = file.exists() && TimeUnit.MILLISECONDS.toDays(new Date().getTime() - lastUpdate) < MAC_LIST_MAX_AGE_DAYS;

        if (fileExistsAndIsNotOutDated) {
            Log.d("XML","Procesando fichero XML...");
            try {
                try (InputStream inputStream = app.getContext().openFileInput(fileName)) {
                    XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                    parser.setInput(inputStream, null);
                    int eventType = parser.getEventType();
                    String curTag = null;
                    String curVendor = null;

                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        switch(eventType){
                            case XmlPullParser.START_DOCUMENT:
                                EspressifMacList = new ArrayList<>();
                                break;
                            case XmlPullParser.START_TAG:
                                // Prefix and vendor are captured from the opening VendorMapping
                                // tag and judged at its closing tag. Missing attributes read as
                                // null, and a null vendor never matches.
                                if(parser.getName().equals("VendorMapping")){
                                    curTag = parser.getAttributeValue(null,"mac_prefix");
                                    curVendor = parser.getAttributeValue(null,"vendor_name");
                                }
                                break;
                            case XmlPullParser.END_TAG:
                                if(parser.getName().equals("VendorMapping")){
                                    if(curVendor != null && curVendor.equals("Espressif Inc.")){
                                        EspressifMacList.add(curTag);
                                    }
                                    // Reset after each mapping so values never carry over to the
                                    // next entry.
                                    curTag = null;
                                    curVendor = null;
                                }
                                break;
                        }
                        eventType = parser.next();
                    }

                    Log.d("XML","Procesamiento finalizado!");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("XML", "Error al parsear "+fileName+", eliminando fichero...", e);
                deleteVendorMacsXML();
            }
        } else {
            Log.d("XML","Fichero XML no existe o está obsoleto");
            // El archivo no existe o está obsoleto, lo descargamos
            downloadAndSaveVendorMacsXML();
        }
    }

    private static void downloadAndSaveVendorMacsXML() {
        if (!flagDownloading) {
            MainActivity.executorService.execute(() -> {
                flagDownloading = true;
                HttpURLConnection urlConnection = null;
                try {
                    URL url = new URL("https://maclookup.app/downloads/cisco-vendor-macs-xml-database/get-db");
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setConnectTimeout(5000);
                    urlConnection.setReadTimeout(5000);
                    urlConnection.connect();

                    // On HTTP 200 the response body overwrites the cache file in 4 KB chunks. Any
                    // other code only logs, and the existing file stays untouched.
                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        Log.d("XML", "Descargando nuevo fichero XML...");
                        InputStream inputStream = urlConnection.getInputStream();
                        FileOutputStream outputStream = app.getContext().openFileOutput(fileName, Context.MODE_PRIVATE);

                        byte[] buffer = new byte[4096];
                        int bytesRead;

                        while ((bytesRead = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, bytesRead);
                        }

                        outputStream.flush();
                        outputStream.close();
                        inputStream.close();

                        Log.d("XML", "XML guardado como: " + fileName);
                    } else {
                        Log.e("XML", "Error al descargar XML" + urlConnection.getResponseCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }

                    // Actualizar la marca de tiempo de la lista tras cada intento de descarga
                    SharedPreferences sharedPreferences = app.getContext().getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    Date currentTime = new Date();
                    editor.putLong(sharedPreferencesKey, currentTime.getTime()).apply();
                }
                flagDownloading = false;
            });
        }
    }

    /**
     * Removing the timestamp together with the file makes the next update see a missing, outdated
     * file and download it.
     */
    private static void deleteVendorMacsXML(){
        app.getContext().deleteFile(fileName);
        SharedPreferences sharedPreferences = app.getContext().getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
        sharedPreferences.edit().remove(sharedPreferencesKey).apply();
    }
}
