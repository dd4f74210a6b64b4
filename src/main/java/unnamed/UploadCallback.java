/*
 * Receives each built batch payload for sending; BaseStatRequester posts it.
 */
package unnamed;

import org.json.JSONObject;

public interface UploadCallback{
    void send(JSONObject payload);
}
