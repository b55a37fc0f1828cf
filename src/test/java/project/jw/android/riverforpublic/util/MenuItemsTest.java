/*
 * Checks that MenuItems.roleMenu builds its list from the saved user's role. That role's items
 * come first, padded with empty strings up to a multiple of four. The five profile entries always
 * follow.
 */
package project.jw.android.riverforpublic.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import project.jw.android.riverforpublic.bean.UserBean;

@RunWith(RobolectricTestRunner.class)
public class MenuItemsTest {

    /**
     * roleMenu takes no argument, so the role reaches it only through the saved user.
     */
    private static List<String> menuFor(String role) {
        UserBean user = new UserBean();
        user.setRole(role);
        user.save();
        return MenuItems.roleMenu();
    }

    @Test
    public void roleItemsArePaddedToRowsOfFourBeforeTheProfileItems() {
        List<String> menu = menuFor("瓜沥积分试用角色");
        // Three role items plus one empty string fill a row of four, so the profile items start at
        // index 4.
        assertEquals(Arrays.asList("考核管理", "通知管理", "积分管理", "",
                "我的投诉", "我的意见", "我的收藏", "设置", "关于系统"), menu);
    }

    @Test
    public void fullRowNeedsNoPadding() {
        List<String> menu = menuFor("超级用户");
        // Sixteen role items fill four rows exactly, so no padding is added and the first profile
        // item sits at index 16.
        assertEquals(16 + 5, menu.size());
        assertEquals("我的投诉", menu.get(16));
    }
}
