// Stand-in for the live-update plugin's config: f is the HTTP timeout in ms.
package io.capawesome.capacitorjs.plugins.liveupdate;

public class d_2 {
    public int f = 60000;
}
