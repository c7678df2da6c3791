/*
 * Tests the account screens and the contact screens: UserInfoActivity and its edit form,
 * ContactInfoActivity's list, a contact's InsuredPersonInfoActivity, and the add or change form,
 * all against StubServer with C0001 logged in. The forms are built from assets into the static
 * InsureBean.holderTagList and holderViewList, which awaitForm waits on and field() looks tags up
 * in. Saving does not send at once: the form loads a javascript: call into a hidden WebView, and
 * the test plays that page's answer through Ui.callPage, after which the form sends its request
 * and shows a dialog. stored() reads the saved contact back from the server's "insured" records.
 */
package com.draberia.sun.activity;

import static com.draberia.sun.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.draberia.sun.AppTestSupport;
import com.draberia.sun.R;
import com.draberia.sun.bean.InsureBean;
import com.draberia.sun.bean.InsuredBean;
import com.draberia.sun.data.Constants;

import stub.StubServer;

/** The account info, its edit form, the contacts and a contact's info, adding and changing a contact. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startServers();
		// Logged in as C0001 unless a test changes CUSTID.
		Constants.ACCOUNDNAME = "13800000001";
		Constants.CUSTID = "C0001";
	}

	/** Waits for the rows the screen fills in from the server's reply and returns their text. */
	private static String awaitRows(final Activity activity, int layout) throws Exception {
		// The rows are added only when the server's reply arrives, so the layout starts empty and
		// is polled until it has a child.
		final LinearLayout rows = (LinearLayout) activity.findViewById(layout);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getChildCount() > 0;
			}
		});
		return Ui.texts(rows);
	}

	/** Waits for a form built from its asset (and laid out, so that the city spinner has its cities). */
	private static void awaitForm(final int fields) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The two tag lists are static and refilled as a form is built; 10 fields for the
				// account form and 11 for a contact.
				return InsureBean.holderTagList.size() == fields;
			}
		});
		// Lets posted layout work run for 100 ms so the city spinner holds its cities before
		// fields are read or saved.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
	}

	private static View field(String tag) {
		// holderViewList lines up with holderTagList by index; an unknown tag gives -1 and get
		// throws.
		return InsureBean.holderViewList.get(InsureBean.holderTagList.indexOf(tag));
	}

	private static WebView page(Activity form) {
		return (WebView) form.findViewById(R.id.webView_addinfo_js);
	}

	/** Presses the form's save button and returns what it asked the hidden check page to run. */
	private static String save(Activity form, int button) {
		form.findViewById(button).performClick();
		// The save button's result is read from the hidden WebView's last loaded URL, the call the
		// form asked the check page to run.
		return shadowOf(page(form)).getLastLoadedUrl();
	}

	private static String stored(String id, String... keys) throws Exception {
		JSONObject insured = StubServer.store().find("insured", "ID", id);
		StringBuilder b = new StringBuilder();
		for (String key : keys) {
			// getString throws if the record lacks a key, so a missing field fails the test.
			b.append(key).append('=').append(insured.getString(key)).append(' ');
		}
		// Returns pairs like "NAME=张丽 GENDER=2", space-separated, without the trailing space.
		return b.toString().trim();
	}

	@Test
	public void accountInfoShowsTheCustomer() throws Exception {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.ll_accountinfo).performClick();
		String shown = awaitRows(Ui.follow(more, UserInfoActivity.class), R.id.layout_userinfo_show);
		// Labels and values join with no separator because Ui.texts concatenates the texts of all
		// TextViews.
		assertTrue(shown, shown.contains("姓名：张伟电子邮件：zhangwei@example.com居住城市：北京北京市证件类型：身份证"));
		assertTrue(shown, shown.contains("性别：男"));
	}

	@Test
	public void unknownCustomerGetsTheServersAnswer() throws Exception {
		Constants.CUSTID = "C9999";
		Robolectric.buildActivity(UserInfoActivity.class).setup();
		// An unknown customer id gets the server's error message in a dialog.
		assertEquals("客户不存在", AppTestSupport.clickOk(AppTestSupport.awaitDialog()));
	}

	@Test
	public void editedAccountInfoIsSavedAndShownKeepingWhatWasNotTouched() throws Exception {
		// C0003 is a customer these tests may change.
		Constants.CUSTID = "C0003";
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		awaitRows(info, R.id.layout_userinfo_show);
		info.findViewById(R.id.bt_userinfo_modify).performClick();
		UserInfoModifyActivity edit = Ui.follow(info, UserInfoModifyActivity.class);
		awaitForm(10);
		((EditText) field("1001")).setText("wf@example.org");
		((EditText) field("1015")).setText("1号楼 & 2=3室");
		String page = save(edit, R.id.bt_contactinfo_addnewu);
		// The name is URL-encoded in the call to checkUserInputFunc.
		assertTrue(page, page.startsWith("javascript:checkUserInputFunc('CUSTNAME=" + Uri.encode("王芳") + "&IDENTITYTYPE=3&"));
		// Calls the succeed method of the "through" bridge, as the check page does when the input
		// passes; only then is the change sent.
		Ui.callPage(page(edit), "through", "succeed");
		assertEquals("修改成功！", AppTestSupport.clickOk(AppTestSupport.awaitDialog()));
		// After OK the form opens the account screen again, which shows the saved values.
		String shown = awaitRows(Ui.follow(edit, UserInfoActivity.class), R.id.layout_userinfo_show);
		assertTrue(shown, shown.contains("电子邮件：wf@example.org居住城市：江苏苏州市证件类型：护照"));
		assertTrue(shown, shown.contains("性别：女"));
		// The & and = in the address survive sending and storing.
		assertTrue(shown, shown.contains("联系地址：1号楼 & 2=3室"));
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void accountInfoIsTwelveSpOnADenseScreen() throws Exception {
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		awaitRows(info, R.id.layout_userinfo_show);
		ViewGroup rows = (ViewGroup) ((ViewGroup) info.findViewById(R.id.layout_userinfo_show)).getChildAt(0);
		ViewGroup row = (ViewGroup) rows.getChildAt(0);
		assertEquals(18f, ((TextView) row.getChildAt(0)).getTextSize(), 0.1f);
		assertEquals(18f, ((TextView) row.getChildAt(1)).getTextSize(), 0.1f);
	}

	@Test
	public void emptyNameIsRefusedBeforeTheCheckPage() throws Exception {
		// An array of 11 nulls gives a form with every field empty.
		Intent intent = new Intent().putExtra("HOLDER", new String[11]);
		UserInfoModifyActivity edit = Robolectric.buildActivity(UserInfoModifyActivity.class, intent).setup().get();
		awaitForm(10);
		String page = save(edit, R.id.bt_contactinfo_addnewu);
		// With an empty name the form loads the check page itself instead of a javascript: call,
		// so nothing is checked or sent.
		assertEquals("file:///android_asset/checkOutUser.html", page);
		assertEquals("姓名不能为空", String.valueOf(shadowOf(AppTestSupport.awaitDialog()).getMessage()));
	}

	/** Opens the contacts list (as the edit screen's contacts button does, without an id number), then a contact. */
	private static InsuredPersonInfoActivity openContact(String name) throws Exception {
		ContactInfoActivity contacts = Robolectric.buildActivity(ContactInfoActivity.class).setup().get();
		final ListView list = (ListView) contacts.findViewById(R.id.contact_listview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		// Clicks every row whose name matches; Ui.follow then reads the intent the click started.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((InsuredBean) list.getAdapter().getItem(i)).getInsuredName().equals(name)) {
				shadowOf(list).performItemClick(i);
			}
		}
		return Ui.follow(contacts, InsuredPersonInfoActivity.class);
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void contactsListOpensAContactsInfo() throws Exception {
		InsuredPersonInfoActivity person = openContact("李娜");
		assertEquals("李娜", Ui.texts(person.findViewById(R.id.tv_userinfo_title)));
		LinearLayout rows = (LinearLayout) ((LinearLayout) person.findViewById(R.id.layout_insureinfo_show)).getChildAt(0);
		String shown = Ui.texts(rows);
		assertTrue(shown, shown.contains("与用户关系：配偶姓名：李娜电子邮件：lina@example.com居住城市：广东深圳市证件类型：身份证"));
		assertTrue(shown, shown.contains("性别：女"));
		// 12dp at density 2
		assertEquals(24f, ((TextView) ((LinearLayout) rows.getChildAt(0)).getChildAt(1)).getTextSize(), 0);
		// Empty province and region codes for I0002 leave its city empty on the info screen.
		StubServer.store().find("insured", "ID", "I0002").put("PROVCODE", "").put("REGIONCODE", "");
		shown = Ui.texts(openContact("张小明").findViewById(R.id.layout_insureinfo_show));
		assertTrue(shown, shown.contains("居住城市：证件类型：户口本"));
	}

	@Test
	public void newContactIsAddedWithBirthdayAndGenderFromTheIdNumber() throws Exception {
		ContactInfoActivity contacts = Robolectric.buildActivity(ContactInfoActivity.class).setup().get();
		contacts.findViewById(R.id.bt_contactinfo_add).performClick();
		InsuredPersonInfoModifyActivity add = Ui.follow(contacts, InsuredPersonInfoModifyActivity.class);
		// The contact form has 11 fields, one more than the account form.
		awaitForm(11);
		((EditText) field("1000")).setText("张丽");
		((EditText) field("1004")).setText("110101199003070023");
		// 23 Chinese characters and 4 others: within the 30 (60 letters) the form allows
		String address = "北京市朝阳区建国路八十八号现代城二号楼三单元&501室";
		((EditText) field("1015")).setText(address);
		// The ID number 110101199003070023 yields BIRTHDAY 1990-03-07 from its digits 7 to 14, and
		// GENDER=2 with its 17th digit, 2; NAME and ADDRESS are encoded, PROVNAME and REGIONNAME
		// are not.
		assertEquals("javascript:checkUserInputFunc('RELATIONSHIP=9&NAME=%E5%BC%A0%E4%B8%BD&IDTYPE=1&IDNO=110101199003070023&GENDER=2"
				+ "&BIRTHDAY=1990-03-07&MOBILE=&EMAIL=&PROVNAME=北京&PROVCODE=110000&REGIONNAME=北京市&REGIONCODE=110100"
				+ "&ADDRESS=" + Uri.encode(address) + "&POSTALCODE=&')", save(add, R.id.bt_contactinfo_addnew));
		Ui.callPage(page(add), "through", "succeed");
		assertEquals("修改成功！", AppTestSupport.clickOk(AppTestSupport.awaitDialog()));
		// After OK the add form finishes.
		assertTrue(add.isFinishing());
		// The new contact is stored as I0003 under the logged-in CUSTID.
		assertEquals("CUSTID=C0001 NAME=张丽 GENDER=2 BIRTHDAY=1990-03-07 ADDRESS=" + address,
				stored("I0003", "CUSTID", "NAME", "GENDER", "BIRTHDAY", "ADDRESS"));
	}

	@Test
	public void changedContactKeepsWhatWasNotTouched() throws Exception {
		InsuredPersonInfoActivity person = openContact("李娜");
		person.findViewById(R.id.bt_insureinfo_modify).performClick();
		InsuredPersonInfoModifyActivity edit = Ui.follow(person, InsuredPersonInfoModifyActivity.class);
		awaitForm(11);
		((EditText) field("1007")).setText("13800000012");
		// A change sends INSURED_ID for the contact being edited.
		assertTrue(save(edit, R.id.bt_contactinfo_addnew).endsWith("&INSURED_ID=I0001&')"));
		Ui.callPage(page(edit), "through", "succeed");
		AppTestSupport.clickOk(AppTestSupport.awaitDialog());
		// Only MOBILE was changed; the codes, postal code, gender and relationship were kept.
		assertEquals("MOBILE=13800000012 PROVCODE=440000 REGIONCODE=440300 POSTALCODE=518000 GENDER=2 RELATIONSHIP=9",
				stored("I0001", "MOBILE", "PROVCODE", "REGIONCODE", "POSTALCODE", "GENDER", "RELATIONSHIP"));
	}

	@Test
	public void contactWithoutIdNumberOrRefusedByTheCheckPageIsNotSent() throws Exception {
		// ANDORMODIFY 0 opens the form with no contact filled in.
		Intent intent = new Intent().putExtra("ANDORMODIFY", 0);
		InsuredPersonInfoModifyActivity add = Robolectric.buildActivity(InsuredPersonInfoModifyActivity.class, intent)
				.setup().get();
		awaitForm(11);
		((EditText) field("1000")).setText("张丽");
		// A missing ID number is refused before any check call, as with the empty name.
		assertEquals("file:///android_asset/checkOutUser.html", save(add, R.id.bt_contactinfo_addnew));
		assertEquals("证件号码不能为空", String.valueOf(shadowOf(AppTestSupport.awaitDialog()).getMessage()));
		((EditText) field("1004")).setText("123");
		save(add, R.id.bt_contactinfo_addnew);
		// The "checkInput" bridge's check method shows the page's refusal message.
		Ui.callPage(page(add), "checkInput", "check", "请输入正确的身份证号码");
		assertEquals("请输入正确的身份证号码", AppTestSupport.clickOk(AppTestSupport.awaitDialog()));
		// No request whose line contains "Customer" reached StubServer.
		assertFalse(StubServer.requests().toString().contains("Customer"));
	}
}
