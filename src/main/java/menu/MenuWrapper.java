package menu;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.collection.ArrayMap;
import androidx.core.internal.view.SupportMenuItem;

/**
 * Holds lazily created caches mapping support menu items to their wrappers. Both maps stay null
 * until first needed, so every user checks for null.
 */
abstract class MenuWrapper {

    final Context context;

    private ArrayMap<SupportMenuItem, MenuItem> menuItemMap;

    private ArrayMap subMenuMap;

    MenuWrapper(Context context) {
        this.context = context;
    }

    /**
     * Returns the given sub menu as it is.
     * @param subMenu The sub menu.
     * @return Instance of the subMenu.
     */
    final SubMenu wrapSubMenu(SubMenu subMenu) {
        return subMenu;
    }

    /**
     * Wraps a {@link SupportMenuItem} instance in a {@link MenuItem} if appropriate.
     * @param menuItem SupportMenuItem to wrap
     * @return Instance of the menuItem.
     */
    final MenuItem wrapMenuItem(MenuItem menuItem) {
        // Only SupportMenuItem instances are wrapped and cached. Any other MenuItem is returned
        // unchanged.
        if (menuItem instanceof SupportMenuItem) {
            SupportMenuItem supportMenuItem = (SupportMenuItem) menuItem;
            if (menuItemMap == null) {
                menuItemMap = new ArrayMap<>();
            }

            // Reuse the cached wrapper so the same item always gets the same instance
            MenuItem existing = menuItemMap.get(supportMenuItem);
            if (existing == null) {
                existing = new MenuItemWrapperICS(context, supportMenuItem);
                menuItemMap.put(supportMenuItem, existing);
            }
            return existing;
        }
        return menuItem;
    }

    /**
     * Clears the wrapper caches for sub menus and menu items
     */
    final void clearWrappers() {
        if (menuItemMap != null) {
            menuItemMap.clear();
        }

        if (subMenuMap != null) {
            subMenuMap.clear();
        }
    }

    final void removeGroup(int groupId) {
        if (menuItemMap == null) {
            return;
        }

        for (int i = 0; i < menuItemMap.size();) {
            SupportMenuItem supportMenuItem = menuItemMap.keyAt(i);
            if (supportMenuItem.getGroupId() ==  groupId) {
                menuItemMap.removeAt(i);
            } else {
                i++;
            }
        }
    }

    final void removeItem(int id) {
        if (menuItemMap == null) {
            return;
        }

        // Stops at the first entry with a matching item id, so at most one cached wrapper is
        // dropped per call.
        for (int i = 0; i < menuItemMap.size(); i++) {
            SupportMenuItem menuItem = menuItemMap.keyAt(i);
            if (menuItem.getItemId() == id) {
                menuItemMap.removeAt(i);
                break;
            }
        }
    }
}
