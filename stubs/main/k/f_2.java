// Stand-in for appcompat's CascadingMenuPopup hover runnable: closes the next menu, then opens the item's submenu.
package k;

public class f_2 implements Runnable {
    private final g_2 next;
    private final p_2 item;
    private final n_2 menu;

    public f_2(Object owner, g_2 next, p_2 item, n_2 menu) {
        this.next = next;
        this.item = item;
        this.menu = menu;
    }

    @Override
    public void run() {
        if (next != null) next.b.close();
        if (item.isEnabled() && item.hasSubMenu()) menu.performIdentifierAction(item.getItemId(), 0);
    }
}
