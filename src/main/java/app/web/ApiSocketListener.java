package app.web;

// Base of the app's socket listeners; the socket each callback gets is the client's own p5.e.
public abstract class ApiSocketListener extends okhttp3.WebSocketListener {
}
