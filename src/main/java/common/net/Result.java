package common.net;

import org.json.JSONArray;
import org.json.JSONObject;

import common.util.JsonUtil;

/**
 * Reads the server's answer into a ResultObject.
 */
public class Result {

    /**
     * Returns null when the content is not a JSON answer. Nested objects and arrays in data stay
     * JSON, as the DAOs read them with JsonUtil.
     */
    public static ResultObject getResult(String content) {
        try {
            JSONObject json = new JSONObject(content);
            ResultObject obj = new ResultObject();
            // getInt throws when code is missing or not a number, so such an answer also gives
            // null.
            obj.setCode(json.getInt("code"));
            obj.setMsg(json.optString("msg"));
            // Data of any other type, or none, leaves data null.
            Object data = json.opt("data");
            if (data instanceof JSONObject) {
                obj.setData(JsonUtil.json2Map(data.toString()));
            } else if (data instanceof JSONArray) {
                obj.setData(JsonUtil.jsonArray2List((JSONArray) data));
            }
            return obj;
        } catch (Exception e) {
            return null;
        }
    }
}
