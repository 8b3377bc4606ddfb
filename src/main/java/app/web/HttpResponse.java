package app.web;

// Status and body of one answer.
public final class HttpResponse {
    public final int status;
    public final String text;

    public HttpResponse(int status, String text) {
        this.status = status;
        this.text = text;
    }
}
