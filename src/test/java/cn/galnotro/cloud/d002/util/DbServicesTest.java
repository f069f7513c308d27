/*
 * Round-trip tests of the two local caches: MemberHistoryDbService for contacts and
 * ConsultHistoryDbService for online consult orders. Each test empties its cache and saves two
 * records, one of which leaves optional fields unset. It then calls restart() so that the next
 * load reads the database rather than greenDAO's in-memory entities. Finally it checks every
 * field, the order in which rows come back, later updates and removal.
 */
package cn.galnotro.cloud.d002.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import cn.galnotro.cloud.d002.Application;
import cn.galnotro.cloud.d002.bean.Contacts;
import cn.galnotro.cloud.d002.bean.Member;
import cn.galnotro.cloud.d002.bean.MemberGroup;
import cn.galnotro.cloud.d002.bean.OrderOnline;

/** The local caches the patient and consult lists show first: what is saved loads back as the screens read it. */
@RunWith(RobolectricTestRunner.class)
public class DbServicesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Forgets the entities greenDAO keeps in memory, so what loads next comes from the database, as after a restart. */
    private void restart() {
        Application.getDaoSession(context).clear();
    }

    /**
     * Builds a member whose mobile, image address and first letter derive from its id and name, so
     * a test can predict them; for id "m1" the mobile is "1390000m1". The name must not be empty,
     * since its first letter is taken with substring(0, 1).
     */
    private static Member member(String id, String name, int gender, Date birthday) {
        Member m = new Member();
        m.setId(id);
        m.setName(name);
        m.setMobile("1390000" + id);
        m.setImg("http://b.oss-cn-hz.example/" + id + ".png");
        m.setFirstLetter(name.substring(0, 1));
        m.setGender(gender);
        m.setBirthday(birthday);
        return m;
    }

    @Test
    public void contactsLoadBackWithMemberAndGroup() {
        MemberHistoryDbService db = MemberHistoryDbService.getInstance(context);
        // The first contact has a nickname, a group and a birthday. The second leaves nickname,
        // group and birthday unset and has gender 0, to check that null and zero survive the save.
        Contacts grouped = new Contacts();
        grouped.setId("c1");
        grouped.setNickName("老张");
        grouped.setFirstLetter("Z");
        grouped.setGroupId("g1");
        grouped.setGroup(new MemberGroup("g1", "高血压"));
        grouped.setMember(member("m1", "Zhang", 1, new Date(315532800000L)));
        Contacts plain = new Contacts();
        plain.setId("c2");
        plain.setFirstLetter("L");
        plain.setMember(member("m2", "Li", 0, null));
        // Emptying the table first means the size check of 2 below counts only these two contacts.
        db.deleteAll();
        db.savaContact(Arrays.asList(grouped, plain));
        restart();

        List<Contacts> loaded = db.loadAllContact();
        assertEquals(2, loaded.size());
        // The load is expected to return contacts in the order they were saved, c1 first.
        Contacts c = loaded.get(0);
        assertEquals("c1", c.getId());
        assertEquals("老张", c.getNickName());
        assertEquals("Z", c.getFirstLetter());
        assertEquals("g1", c.getGroup().getId());
        assertEquals("高血压", c.getGroup().getTitle());
        Member m = c.getMember();
        // The five string fields are compared as one list, so a failure shows all of them at once.
        assertEquals(Arrays.asList("m1", "Zhang", "1390000m1", "http://b.oss-cn-hz.example/m1.png", "Z"),
                Arrays.asList(m.getId(), m.getName(), m.getMobile(), m.getImg(), m.getFirstLetter()));
        assertEquals(1, m.getGender());
        assertEquals(new Date(315532800000L), m.getBirthday());
        assertNull(loaded.get(1).getGroup());
        assertNull(loaded.get(1).getMember().getBirthday());
        assertEquals(0, loaded.get(1).getMember().getGender());

        // the detail screen moves the patient to another group, then its group is deleted
        db.updateContact("m1", "g2", "糖尿病");
        restart();
        c = db.loadAllContact().get(0);
        assertEquals("g2", c.getGroupId());
        assertEquals("糖尿病", c.getGroup().getTitle());
        // A null group id must leave the contact with no group after the reload, whatever title is
        // passed.
        db.updateContact("m1", null, "未设置");
        restart();
        assertNull(db.loadAllContact().get(0).getGroup());

        // No restart comes before this check: the empty result is read right after deleteAll.
        db.deleteAll();
        assertTrue(db.loadAllContact().isEmpty());
    }

    @Test
    public void ordersLoadBackAndRemoveOne() {
        ConsultHistoryDbService db = ConsultHistoryDbService.getInstance(context);
        // The first order sets conversation id, status, price, unread count and creation time. The
        // second sets only id, status and member, so its creation time must load back as null.
        OrderOnline open = new OrderOnline();
        open.setId("o1");
        open.setConvId("conv1");
        open.setStatus(3);
        open.setPrice(1500);
        open.setUnReadMsg(2);
        open.setCreateTime(new Date(1700000000000L));
        open.setMember(member("m1", "Zhang", 1, null));
        OrderOnline done = new OrderOnline();
        done.setId("o2");
        done.setStatus(7);
        done.setMember(member("m2", "Li", 0, null));
        db.deleteAll();
        db.savaOrderOnLine(Arrays.asList(open, done));
        restart();

        List<OrderOnline> loaded = db.loadAllOrderOnline();
        assertEquals(2, loaded.size());
        OrderOnline o = loaded.get(0);
        assertEquals(Arrays.asList("o1", "conv1", "m1", "Zhang", "http://b.oss-cn-hz.example/m1.png"),
                Arrays.asList(o.getId(), o.getConvId(), o.getMember().getId(), o.getMember().getName(), o.getMember().getImg()));
        // The three int values are boxed to Integer, so the two lists compare element by element.
        assertEquals(Arrays.asList(3, 1500, 2), Arrays.asList(o.getStatus(), o.getPrice(), o.getUnReadMsg()));
        assertEquals(new Date(1700000000000L), o.getCreateTime());
        assertNull(loaded.get(1).getCreateTime());
        // the chat's head picture of a patient comes from this cache
        assertTrue(db.loadMemberHeadUrl("m1").startsWith("http://b.img-cn-hz.example/m1.png@"));
        // An unknown member id gives null rather than an empty string.
        assertNull(db.loadMemberHeadUrl("nobody"));

        // removeConsultz deletes the order with id "o1"; after the restart only "o2" remains.
        db.removeConsultz("o1");
        restart();
        loaded = db.loadAllOrderOnline();
        assertEquals(1, loaded.size());
        assertEquals("o2", loaded.get(0).getId());

        db.deleteAll();
        assertTrue(db.loadAllOrderOnline().isEmpty());
    }
}
