/*
 * Builds SceneryRemoteDaoImpl directly, with a main-looper Handler, the application context and
 * three path strings, and calls it without any screen. It first lists the albums, then feeds the
 * first album's dm back as the parameter for its pictures. It checks that the fields are mapped,
 * and that a picture without tpdz comes back with an empty string.
 */
package module.lyyd.scenery;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.CampusServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SceneryRemoteDaoImplTest {

    @Rule
    public CampusServerRule server = new CampusServerRule();

    @Test
    public void albumsThenThePicturesOfOne() throws Exception {
        server.answer("scenery", "getAlbumList", "[{\"dm\":\"a1\",\"bt\":\"春\",\"tps\":\"2\"}]");
        server.answer("scenery", "getPictureList",
                "{\"by:dm\":{\"a1\":[{\"mc\":\"湖\",\"tpdz\":\"/p/1.jpg\"},{\"mc\":\"桥\"}]}}");
        SceneryRemoteDaoImpl dao = new SceneryRemoteDaoImpl(new Handler(Looper.getMainLooper()),
                RuntimeEnvironment.getApplication(), "mobileapi", "protect", "ydyx/scenery");

        List<Album> albums = dao.getOverviewList(new HashMap<String, Object>());
        Map<String, Object> params = new HashMap<String, Object>();
        // The dm from the first call is what selects the a1 entry under by:dm in the
        // getPictureList answer.
        params.put("dm", albums.get(0).getDm());
        List<Picture> pictures = dao.getDetail(params);

        assertEquals("春", albums.get(0).getBt());
        assertEquals(2, pictures.size());
        assertEquals("/p/1.jpg", pictures.get(0).getTpdz());
        // The second picture has no tpdz in the answer, yet it is expected as an empty string, not
        // null.
        assertEquals("", pictures.get(1).getTpdz());
    }
}
