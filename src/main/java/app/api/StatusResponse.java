/*
 * Decodes a two-string status reply, "ResponseMsg" and "Result", each null if absent.
 */
package app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusResponse {

  @SerializedName("ResponseMsg")
  @Expose
  public String responseMsg;

  @Expose
  @SerializedName("Result")
  public String result;

  public String getResponseMsg() {
    return responseMsg;
  }

  public String getResult() {
    return result;
  }

  public void setResponseMsg(String responseMsg) {
    this.responseMsg = responseMsg;
  }

  public void setResult(String result) {
    this.result = result;
  }
}
