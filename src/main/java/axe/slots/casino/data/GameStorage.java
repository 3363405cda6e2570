package axe.slots.casino.data;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all game state as one JSON object, saved under the preference key "Slots". The first
 * instance constructed becomes the shared instance, and later instances are not.
 */
public class GameStorage extends ContextWrapper {
    private Context context = null;
    private SharedPreferences preferences;
    JSONObject data = null;

    public GameStorage(Context c) {
        super(c);
        context = c;
        if (instance == null)
            instance = this;
    }

    private static GameStorage instance = null;

    public static GameStorage getInstance() {
        return instance;
    }

    /**
     * Must run before any getter or setter, because both data and preferences stay null until it
     * does.
     */
    public void load() throws JSONException {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String json = preferences.getString("Slots",
                null);
        if (json != null)
            data = new JSONObject(json);
        else {
            data = new JSONObject();
            data.put("cash", 1000);
            data.put("exp", 0);
            data.put("level", 1);
            // org.json removes a key whose value is null, so "id" and "data" are absent until set.
            data.put("id", null);
            data.put("data", null);
            data.put("NumRun", 0);
            data.put("Message", new JSONObject());
        }
    }

    /**
     * The whole object is rewritten on every setter call. apply() writes to disk asynchronously.
     */
    private void persist() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("Slots", data.toString());
        editor.apply();
    }

    public int getCash() {
        try {
            return data.getInt("cash");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Used only when "cash" is missing or not an int. It matches the 1000 default in load().
        return 1000;
    }

    public void setCash(int cash) {
        try {
            data.put("cash", cash);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        persist();
    }

    public int getExp() {
        try {
            return data.getInt("exp");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void setExp(int exp) {
        try {
            data.put("exp", exp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        persist();
    }

    public int getLevel() {
        try {
            return data.getInt("level");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 1;
    }

    public void setLevel(int level) {
        try {
            data.put("level", level);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        persist();
    }

    public String getId() {
        try {
            return data.getString("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null means no id is stored yet, which LoadingActivity treats as an unregistered user.
        return null;
    }

    public void setId(String id) {
        try {
            data.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        persist();
    }

    public JSONObject getData() {
        try {
            return data.getJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setData(JSONObject data) {
        try {
            this.data.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        persist();
    }

    public int getNumRun() {
        try {
            return data.getInt("NumRun");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The fallback is 1 while load() defaults to 0. A normal first run gives 0 + 1 = 1.
        return 1;
    }

    public void addNumRun(int amount) {
        try {
            int count = getNumRun() + amount;
            data.put("NumRun", count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        persist();
    }

    public JSONObject getMessage() {
        try {
            return data.getJSONObject("Message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Never returns null. Callers get an empty object when no message is stored.
        return new JSONObject();
    }

    public void setMessage(JSONObject message) {
        try {
            this.data.put("Message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        persist();
    }
}
