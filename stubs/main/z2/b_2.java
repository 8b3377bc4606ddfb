// Stand-in for the live-update DownloadProgressCallback.
package z2;

public interface b_2 {
    void a(long totalBytesRead, long contentLength);
}
