/*
 * Loads polygon outlines for named objects from a raw JSON resource. The data is parsed once, on
 * the first call to either getOutline, and callers get copies or have their own arrays filled. The
 * constructor shifts each point by the object's originX and originY. It stores each outline
 * closed, under the object's name. get throws for names that are not loaded.
 */
package com.seltarel.elrera.goldminer.utils;

import com.jq.cqkg.R;
import com.elrera.minigdx.files.FileUtils;
import com.elrera.minigdx.math.Vector2;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ObjectsOutlineData {
    /**
     * Created lazily by whichever getOutline runs first and kept for the life of the process.
     */
    static private ObjectsOutlineData instance;

    private final HashMap<String, Vector2[]> outlineMap;

    /**
     * Returns new vectors, so callers can move them without altering the stored outline. A 4-point
     * polygon yields 5 vectors, and in the copy the closing point is a separate object from the
     * first.
     */
    static public Vector2[] getOutline (String name) {
        if(instance == null) instance = new ObjectsOutlineData();
        Vector2[] v = instance.get(name);
        Vector2[] nv = new Vector2[v.length];
        for (int i = 0; i < nv.length; i++) {
            nv[i] = new Vector2(v[i]);
        }
        return nv;
    }

    /**
     * Copies into the caller's existing vectors; every entry must be non-null. The loop runs over
     * pointArray.length, so an array longer than the stored outline (points + 1) throws, and a
     * shorter one gets only a prefix.
     */
    static public void getOutline (String name, Vector2[] pointArray) {
        if(instance == null) instance = new ObjectsOutlineData();
        Vector2[] v = instance.get(name);
        for (int i = 0; i < pointArray.length; i++) {
            pointArray[i].set(v[i]);
        }
    }

    private ObjectsOutlineData () {
        outlineMap = new HashMap<String, Vector2[]>();
        String outlineString = FileUtils.readFromRaw(R.raw.objects_outline);
        // A JSONException stops the loop and is only printed; objects parsed before it stay
        // stored, and later names make get throw.
        try {
            JSONObject json = (JSONObject) new JSONTokener(outlineString).nextValue();
            JSONArray objects = json.getJSONArray("objects");
            for(int i = 0; i < objects.length(); i++) {
                JSONObject object = (JSONObject) objects.get(i);
                String goodsName = object.getString("name");
                float originX = (float)object.getDouble("originX");
                float originY = (float)object.getDouble("originY");
                JSONArray polygon = object.getJSONArray("polygon");
                // one extra slot closes the polygon with its first point
                Vector2 pointArray[] = new Vector2[polygon.length() + 1];
                for(int j = 0; j < polygon.length(); j++) {
                    JSONObject point = (JSONObject) polygon.get(j);
                    float x = (float)point.getDouble("x");
                    float y = (float)point.getDouble("y");
                    pointArray[j] = new Vector2(originX + x, originY + y);
                }
                // The closing slot holds the same Vector2 instance as slot 0, not a copy.
                pointArray[pointArray.length - 1] = pointArray[0];
                outlineMap.put(goodsName, pointArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unknown names raise IllegalArgumentException rather than returning null, so both getOutline
     * methods fail fast.
     */
    private Vector2[] get (String name) {
        if(outlineMap.containsKey(name)) return outlineMap.get(name);
        else throw new IllegalArgumentException("object outline data [" + name + "] don't exist.");
    }
}
