/*
 * Covers ChanXianActivity's policy query and the screens it leads to: the policy detail, its web
 * sub-pages, the claims list with a claim's detail, and the user's own policies from
 * AssBillActivity, all answered by StubServer. The query helper types policy number, name and ID
 * number and submits; policy() then builds the screen that the query started. page() builds the
 * WebViewAcitvity that a screen started next and returns its title and loaded URL, which most
 * tests check. Tests that load lists wait with waitFor because the replies arrive on another
 * thread.
 */
package com.draberia.sun.activity;

import static com.draberia.sun.AppTestSupport.text;
import static com.draberia.sun.AppTestSupport.nextStarted;
import static com.draberia.sun.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draberia.sun.AppTestSupport;
import com.draberia.sun.R;
import com.draberia.sun.data.Constants;

import stub.StubServer;

/** The property/car policy query, its claims, my policies: against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class PolicyTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startServers();
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		// Builds an activity of the given type from an intent another screen started, taking it
		// through create, start and resume.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The web page that the activity opened next: its title and the URL it loads. */
	static String[] page(Activity from) throws Exception {
		WebViewAcitvity page = open(WebViewAcitvity.class, nextStarted(from));
		// Returns {title, URL}: index 0 is the tv_title text and index 1 is the last URL the
		// WebView loaded.
		return new String[] {text(page, R.id.tv_title), shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl()};
	}

	private ChanXianActivity query(String policyNo, String name, String idNo) {
		ChanXianActivity query = Robolectric.buildActivity(ChanXianActivity.class).setup().get();
		((EditText) query.findViewById(R.id.et_cx_bdnum)).setText(policyNo);
		((EditText) query.findViewById(R.id.et_cx_name)).setText(name);
		((EditText) query.findViewById(R.id.et_cx_zjnum)).setText(idNo);
		// onSubmission is the button's handler, called with a null View.
		query.onSubmission(null);
		return query;
	}

	private ChanxianPolicyActivity policy(String policyNo, String name, String idNo) throws Exception {
		// Fails if the query started nothing, as nextStarted expects a started intent.
		return open(ChanxianPolicyActivity.class, nextStarted(query(policyNo, name, idNo)));
	}

	@Test
	public void carPolicyShowsDetailAndItsSubPages() throws Exception {
		// typed as users do: lower case, blanks around
		ChanxianPolicyActivity policy = policy(" pdaa201311000001 ", "张伟", "110101198005120018");
		// The number typed as " pdaa201311000001 " comes back trimmed and in upper case.
		assertEquals("PDAA201311000001", text(policy, R.id.tv_bdnum));
		assertEquals("3560.00", text(policy, R.id.tv_baoxianfei));
		// A car policy shows btn_casrboat and hides insured_info; the non-car policy test expects
		// the opposite button state.
		assertEquals(View.VISIBLE, policy.findViewById(R.id.btn_casrboat).getVisibility());
		assertEquals(View.GONE, policy.findViewById(R.id.insured_info).getVisibility());
		policy.onPidanzhifu(null);
		String[] page = page(policy);
		assertEquals("批单支付", page[0]);
		// The sub-page URL carries the policy number and risk code DAA as query parameters.
		assertTrue(page[1], page[1].startsWith("http://app.insurer.example/cpmap/PolicyInfoQuery?"
				+ "transType=EndorseDefrayInfo&transCode=40002&policyNo=PDAA201311000001&riskCode=DAA"));
		policy.onGuanxiren(null);
		page = page(policy);
		// The applicant's name is sent URL-encoded as UTF-8, so the two characters become six
		// %-escaped bytes.
		assertTrue(page[1], page[1].contains("&appliName=%E5%BC%A0%E4%BC%9F&appliIdentifyNumber=110101198005120018&"));
	}

	@Test
	public void claimsListLeadsToClaimDetailAndItsSubPages() throws Exception {
		ChanxianPolicyActivity policy = policy("PDAA201311000001", "张伟", "110101198005120018");
		policy.onClaim(null);
		final ChanxianClaimActivity claims = open(ChanxianClaimActivity.class, nextStarted(policy));
		// The claims come back asynchronously; the adapter is set only once the reply is handled.
		waitFor(() -> ((ListView) claims.findViewById(R.id.lv_chanxianclaim)).getAdapter() != null);
		assertEquals("尊敬的客户,您投保的车辆已经累计出险2次", text(claims, R.id.tv_claim_mes));
		// Clicking row 1 swaps the list for that claim's detail on the same screen.
		shadowOf((ListView) claims.findViewById(R.id.lv_chanxianclaim)).performItemClick(1);
		assertEquals("CDAA201403000012", text(claims, R.id.tv_car_shiguhao));
		assertEquals("京A12345", text(claims, R.id.tv_car_chepai));
		claims.onHeding(null);
		String[] page = page(claims);
		assertEquals("核定损失", page[0]);
		// The licence plate is URL-encoded too, and the case number ends the query string.
		assertTrue(page[1], page[1].endsWith("&licenseNo=%E4%BA%ACA12345&caseNo=K0012"));
		claims.onBuck(null);
		// onBuck goes back from the detail to the list, which still holds both claims.
		assertEquals(2, ((ListView) claims.findViewById(R.id.lv_chanxianclaim)).getAdapter().getCount());
	}

	@Test
	public void nonCarPolicyShowsItsRowsAndNoClaims() throws Exception {
		ChanxianPolicyActivity policy = policy("PQAA201305000002", "李娜", "31010119850303002x");
		assertEquals(View.VISIBLE, policy.findViewById(R.id.btn_jiaofei).getVisibility());
		assertEquals(View.GONE, policy.findViewById(R.id.btn_casrboat).getVisibility());
		policy.onClaim(null);
		final ChanxianClaimActivity claims = open(ChanxianClaimActivity.class, nextStarted(policy));
		// A non-car policy gets a claims reply with a count of zero, which the header text must
		// end with.
		waitFor(() -> text(claims, R.id.tv_claim_mes).endsWith("累计出险0次"));
	}

	@Test
	public void policyWithoutItsRiskTypeGoesBackToTheQuery() throws Exception {
		// The JSON lacks the field that names the risk type, so the screen cannot parse it.
		ChanxianPolicyActivity policy = open(ChanxianPolicyActivity.class, new Intent()
				.putExtra("json", "{\"POLICYNO\":\"PDAA201311000001\",\"APPLINAME\":\"张伟\",\"RISKCODE\":\"DAA\"}"));
		assertEquals("数据解析失败，请稍后再试", ShadowToast.getTextOfLatestToast());
		// On a parse failure the screen shows the toast, finishes, and starts the query screen
		// again.
		assertTrue(policy.isFinishing());
		Ui.follow(policy, ChanXianActivity.class);
	}

	@Test
	public void emptyPolicyNumberIsRefusedBeforeAnyRequest() throws Exception {
		query("", "张伟", "110101198005120018");
		assertEquals("保单号不能为空", ShadowToast.getTextOfLatestToast());
		// An empty policy number is refused on the device, so StubServer saw no request.
		assertTrue(StubServer.requests().isEmpty());
	}

	@Test
	public void wrongIdNumberFindsNoPolicy() throws Exception {
		ChanXianActivity query = query("PDAA201311000001", "张伟", "110101198005120019");
		// The answer to the failed lookup comes from the server, so the toast is awaited.
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("未查询到保单信息", ShadowToast.getTextOfLatestToast());
		// No screen is started when no policy was found.
		assertNull(shadowOf(query).getNextStartedActivity());
	}

	@Test
	public void myPoliciesListsTheUsersPoliciesAndOpensOne() throws Exception {
		// AssBillActivity lists the policies of the customer id held in Constants.ACCOUNDID.
		Constants.ACCOUNDID = "C0001";
		final AssBillActivity bills = Robolectric.buildActivity(AssBillActivity.class).setup().get();
		final ListView list = (ListView) bills.findViewById(R.id.lv_assbill);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		// Builds row 0 through the adapter to read its policy number without laying out the list.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("PYEA201301000101", ((TextView) row.findViewById(R.id.tv_ass_num)).getText().toString());
		shadowOf(list).performItemClick(0);
		String[] page = page(bills);
		assertEquals("保单详情", page[0]);
		// Tapping a row opens the detail page built from custId and the row's position as id.
		assertEquals("http://app.insurer.example/cpmap/QueryInsurance?custId=C0001&ChanelId=1&id=0", page[1]);
	}

	@Test
	public void myPoliciesAskForLoginFirst() throws Exception {
		// An empty ACCOUNDID counts as logged out, so the home screen sends the user to
		// LoginActivity instead.
		Constants.ACCOUNDID = "";
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onAssBill(null);
		assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
	}
}
