// Stand-in for the Facebook SDK's GraphResponse.
package c.b;

import org.json.JSONObject;

public class q {
    public final JSONObject b;
    /** The request error, null when the request succeeded. */
    public final JSONObject c_4;

    public q(JSONObject b, JSONObject c_4) {
        this.b = b;
        this.c_4 = c_4;
    }

    @Override
    public String toString() {
        return "{Response: graphObject: " + b + ", error: " + c_4 + "}";
    }
}
