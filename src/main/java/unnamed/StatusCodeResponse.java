/*
 * Parses a JSON object string and keeps only its "code" string, which fromJson requires:
 * JSONException is thrown when "code" is absent or the input is not an object.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusCodeResponse {
    public String code;

    public static StatusCodeResponse fromJson(String input) throws JSONException {
        JSONObject jsonObject = new JSONObject(input);
        StatusCodeResponse statusResponse = new StatusCodeResponse();
        statusResponse.code = jsonObject.getString("code");
        return statusResponse;
    }

    public String getCode() {
        return code;
    }
}
