package app.web;

// Status and body of one answer; the plugin reads them as status and text.
public final class HttpResponse {
    public final int code;
    public final int status;
    public final String body;
    public final String text;

    public HttpResponse(int code, String body) {
        this.code = this.status = code;
        this.body = this.text = body;
    }
}
