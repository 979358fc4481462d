/*
 * Pay result that holds the raw response body; both setters ignore the status argument.
 */
package ybad;

public class QueryOrderResponse extends PayErrorInfo {
    public String body;
    public void setBody(String body,int status) {
        this.body = body;
    }
    public void setMessage(int status,String message){
        this.message = message;
    }
}
