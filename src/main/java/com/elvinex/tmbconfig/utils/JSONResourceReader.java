/*
 * Reads JSON arrays packaged as raw resources and turns them into model objects with Gson. The
 * constructor loads a whole resource into jsonString. The static list methods build a reader for
 * one fixed resource, split the text with JSONArray and map each element to a Macchina or
 * Parametri. The lookup-by-id methods call the matching list method each time, so every lookup
 * rereads and reparses the resource and then scans it linearly.
 */
package com.elvinex.tmbconfig.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import androidx.annotation.NonNull;

import com.elvinex.tmbconfig.R;
import com.elvinex.tmbconfig.models.Macchina;
import com.elvinex.tmbconfig.models.Parametri;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Lee los datos almacenados en los archivos JSON que hay en la carpeta raw
 */
@SuppressWarnings("all")
public class JSONResourceReader {
    private static final String LOGTAG = "JSONResourceReader";

    private final String jsonString;

    /**
     * Reads the resource as UTF-8, line by line, and drops the line terminators, so jsonString is
     * the text with its line breaks removed. If reading fails, the error is only logged and
     * jsonString keeps whatever was read before the failure, possibly nothing.
     */
    public JSONResourceReader(Resources resources, int id) {

        InputStream resourceReader = resources.openRawResource(id);
        Writer writer = new StringWriter();

        try {

            BufferedReader reader = new BufferedReader(
              new InputStreamReader(resourceReader, StandardCharsets.UTF_8));

            String line = reader.readLine();
            while (line != null) {
                writer.write(line);
                line = reader.readLine();
            }

        } catch (Exception e) {

            Log.e(LOGTAG, "Unhandled exception while using JSONResourceReader", e);

        } finally {
            // Closing sits in finally so the raw stream is released even when reading throws.
            try {
                resourceReader.close();
            } catch (Exception e) {
                Log.e(LOGTAG, "Unhandled exception while using JSONResourceReader", e);
            }
        }
        jsonString = writer.toString();
    }

    public static List<Macchina> getListDevicesInfo(@NonNull Context context) {

        List<Macchina> model = new ArrayList<>();

        try {

            JSONResourceReader reader = new JSONResourceReader(context.getResources(), R.raw.info_devices);

            // An empty or malformed string makes JSONArray throw, which lands in the catch below
            // and yields an empty list.
            JSONArray jsonArray = new JSONArray(reader.jsonString);

            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is turned back into text with toString and parsed by a fresh Gson.
                // If one element fails, the elements already added are still returned.
                model.add(new Gson().fromJson(jsonArray.get(i).toString(), Macchina.class));
            }

            return model;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }

        return model;
    }

    /**
     * Removes every carriage return and newline from id before comparing, so "A1\r\n" matches an
     * entry whose getMacchina() is "A1". Returns the first exact, case-sensitive match, or null
     * when id is null or nothing matches.
     */
    public static Macchina getMacchinaFromId(@NonNull Context context, String id) {
        if (id != null) {
            id = id.replace("\r","");
            id = id.replace("\n","");
            List<Macchina> model = getListDevicesInfo(context);
            for (Macchina macchina : model) {
                if (macchina.getMacchina().equals(id))
                    return macchina;
            }
        }
        return null;
    }

    /**
     * Same matching rules as getMacchinaFromId, applied to the parameters resource.
     */
    public static Parametri getParametriFromId(@NonNull Context context, String id) {
        if (id != null) {
            id = id.replace("\r","");
            id = id.replace("\n","");
            List<Parametri> model = getListParametriInfo(context);
            for (Parametri parametri : model) {
                if (parametri.getParametriDevice().equals(id))
                    return parametri;
            }
        }
        return null;
    }

    public static List<Parametri> getListParametriInfo(@NonNull Context context) {

        List<Parametri> parametriDeviceList = new ArrayList<>();

        try {

            JSONResourceReader reader = new JSONResourceReader(context.getResources(), R.raw.user_parameters);

            JSONArray jsonArray = new JSONArray(reader.jsonString);

            for (int i = 0; i < jsonArray.length(); i++) {
                parametriDeviceList.add(new Gson().fromJson(jsonArray.get(i).toString(), Parametri.class));
            }

            return parametriDeviceList;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }

        return parametriDeviceList;
    }

}
