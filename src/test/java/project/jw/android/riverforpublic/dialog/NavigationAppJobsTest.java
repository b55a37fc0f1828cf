/*
 * Opens NavigationProblemAddressActivity for a place called 东河 at 120.2,30.1 and drives its
 * choose-navigation dialog. Tests that want Baidu Map register a package named com.baidu.BaiduMap
 * with Robolectric's package manager. They then pick that row, confirm, and check the baidumap URI
 * the started intent carries. The expected coordinates are worked out with
 * CoordinateUtils.gcj02ToWgs84 on the same numbers, because the URI asks for wgs84. With no map
 * package present the dialog is not added and a toast explains why.
 */
package project.jw.android.riverforpublic.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static project.jw.android.riverforpublic.fragment.WaterReportJobsTest.idle;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.Screens;
import project.jw.android.riverforpublic.activity.NavigationProblemAddressActivity;
import project.jw.android.riverforpublic.util.CoordinateUtils;

/** Navigating to a problem's place: the map app picked in the dialog gets the place, in the coordinates it is told. */
@RunWith(RobolectricTestRunner.class)
public class NavigationAppJobsTest {

    @Test
    public void thePickedMapAppIsAskedForARouteToThePlace() {
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        // Registering the package makes Baidu Map appear installed to the app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baidu);
        NavigationProblemAddressActivity screen = open();
        screen.findViewById(R.id.tv_toNavigation).performClick();
        // Lets the dialog fragment be added before it is looked up by its tag.
        idle(0);
        View dialog = ((NavigationAppDialog) screen.getSupportFragmentManager().findFragmentByTag("chooseNavigation")).getView();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_baidu).getVisibility());
        dialog.findViewById(R.id.ll_baidu).performClick();
        dialog.findViewById(R.id.tv_navigation).performClick();

        // wgs84[0] is the longitude and wgs84[1] the latitude, since 120.2 cannot be a latitude;
        // the URI lists latitude first.
        Double[] wgs84 = CoordinateUtils.gcj02ToWgs84(120.2, 30.1);
        Intent route = shadowOf(screen).getNextStartedActivity();
        assertEquals("baidumap://map/direction?src=andr.example.app&coord_type=wgs84&destination=name:东河|latlng:"
                + wgs84[1] + "," + wgs84[0], route.getData().toString());
    }

    @Test
    public void withNoMapAppTheUserIsTold() {
        // No map package is registered in this test, so the app finds none installed.
        NavigationProblemAddressActivity screen = open();
        screen.findViewById(R.id.tv_toNavigation).performClick();
        idle(0);
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("chooseNavigation"));
        assertTrue(ShadowToast.showedToast("未安装百度/高德/腾讯地图或者地图版本过低"));
    }

    private static NavigationProblemAddressActivity open() {
        return Screens.open(NavigationProblemAddressActivity.class, Screens.intent(NavigationProblemAddressActivity.class)
                .putExtra("address", "东河").putExtra("addressDetail", "东河北岸").putExtra("location", "120.2,30.1"));
    }

    @Test
    public void aPlaceNamedWithAnAmpersandReachesTheMapAppWhole() {
        // Robolectric resets its state for each test, so Baidu is registered again here.
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baidu);
        NavigationProblemAddressActivity screen = Screens.open(NavigationProblemAddressActivity.class,
                Screens.intent(NavigationProblemAddressActivity.class).putExtra("address", "东河&西河交汇处")
                        .putExtra("addressDetail", "东河北岸").putExtra("location", "120.2,30.1"));
        screen.findViewById(R.id.tv_toNavigation).performClick();
        idle(0);
        View dialog = ((NavigationAppDialog) screen.getSupportFragmentManager().findFragmentByTag("chooseNavigation")).getView();
        dialog.findViewById(R.id.ll_baidu).performClick();
        dialog.findViewById(R.id.tv_navigation).performClick();

        Double[] wgs84 = CoordinateUtils.gcj02ToWgs84(120.2, 30.1);
        Intent route = shadowOf(screen).getNextStartedActivity();
        // Reading destination back with getQueryParameter shows the & was encoded: left bare, the
        // value would end at 东河, and 西河交汇处|latlng:… would be read as a separate parameter.
        assertEquals("name:东河&西河交汇处|latlng:" + wgs84[1] + "," + wgs84[0],
                route.getData().getQueryParameter("destination"));
    }
}
