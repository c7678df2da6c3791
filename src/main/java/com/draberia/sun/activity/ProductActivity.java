/*
 * Shows the insurance product catalogue as an expandable list and starts the detail, login and
 * quick-insure flows from it. The product list and paging counters live on the shared
 * `BMapApiDemoApp.mDemoApp` object, so they survive this screen being closed and reopened.
 * `getProduct` fetches one page on a background thread and hands the parsed beans to
 * `productHandler`, which appends them and refreshes `ProductExpandableListAdapter`. A
 * quick-insure click picks a product map, then either asks the user to log in or calls `getInfo`.
 * `getInfo` loads the customer record, and `checkInfo` then opens the insure screen or asks the
 * user to complete their profile first. `createSonLinear`, `creatLayout` and `openSon` build an
 * equivalent row layout in code, outside the adapter.
 */
package com.draberia.sun.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.draberia.sun.R;
import com.draberia.sun.activity.base.BaseActivity;
import com.draberia.sun.baiduMap.BMapApiDemoApp;
import com.draberia.sun.bean.HolderBean;
import com.draberia.sun.bean.ProductListBean;
import com.draberia.sun.cpa.MobclickAgent;
import com.draberia.sun.data.Constants;
import com.draberia.sun.data.ProtocalCommon;
import com.draberia.sun.network.AsyncImageLoader;
import com.draberia.sun.network.jsonnet.HttpConnect;
import com.draberia.sun.network.jsonnet.NetTask;
import com.draberia.sun.protocal.ProductListProtocol;
import com.draberia.sun.util.Util;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

/**
 * 产品介绍
 */
public class ProductActivity extends BaseActivity implements View.OnTouchListener,
		GestureDetector.OnGestureListener,PullUpListView.PullUpListViewListener {

	public HolderBean holderInfo = null;
	/**
	 * Eleven slots, in the order `holderString(HolderBean)` fills them. The array is replaced in
	 * `getInfo`'s response and sent as the `HOLDER` extra when the user chooses to complete their
	 * profile.
	 */
	private String[] holderString = new String[11];
	private static final HashMap<String, String> holderCodeMap = new HashMap<String, String>();// 证件类型、性别 → 代码
	static {
		// Identity-type labels and gender labels share this map, and some codes repeat (e.g. "1").
		// Each lookup in `holderString(HolderBean)` reads a different bean field, so the two
		// groups never mix. A label that is not in the map yields a null array element.
		holderCodeMap.put("身份证", "1");
		holderCodeMap.put("护照", "3");
		holderCodeMap.put("军官证", "4");
		holderCodeMap.put("港澳台同胞证", "5");
		holderCodeMap.put("其他", "10");
		holderCodeMap.put("户口本", "11");
		holderCodeMap.put("男", "1");
		holderCodeMap.put("女", "2");
	}
	/**
	 * Maps a three-digit product id string to a one-letter tag, filled in `onCreate`. The purchase
	 * handlers only check whether the lookup is null or empty; any id missing from the map gets
	 * the "not supported for purchase" dialog.
	 */
	private HashMap<String, String> insuislfeMap = new HashMap<String, String>();
	/**
	 * Set in `onCreate` to the application-level list, not a copy, so appends in `productHandler`
	 * persist on the shared object across activity instances.
	 */
	List<ProductListBean> alProductList = null;
	/**
	 * Mirrored into `BMapApiDemoApp.mDemoApp.pageNum` whenever it changes, and read back from it
	 * in `onCreate` and `onResume`.
	 */
	private int pageNum = 0;// 开始的productList页面
	private int totalPage = 0;// 产品总页数

	private final int PAGE_SIZE = 10;// productList每页请求的数量
	private int totalNum = 0;// 产品总量

	private ProductExpandableListAdapter elvProductAdapter;
	private PullUpListView elvProductList;
	
	/**
	 * Flat list position of the last visible row, updated on every scroll callback and compared
	 * against the group count when scrolling stops.
	 */
	private int visibleLastIndex = 0;// 当前最后一项的索引

	/**
	 * -1 means no group has been clicked yet; otherwise the group last toggled among those with
	 * more than one child.
	 */
	private int lastClickGroupItem = -1;// 记录上一次的展开项

	private GestureDetector gd;// 手势识别器，用于识别手势动作
	/**
	 * The child quick-insure button that was disabled on click to block repeat taps. It is
	 * re-enabled by a dialog button, by `getInfo`'s response, or by `onResume`, which then clears
	 * it.
	 */
	private View clickableView;
	private Properties props;
	/**
	 * Base address; the product's detail path is appended to it to form the `Url` extra for
	 * `ProductDetailsActivity`.
	 */
	private String serverUrl;
	/**
	 * Fast-purchase parameters of the chosen product, set just before `getInfo` and read later by
	 * `checkInfo` and `dialogHandler` when `InsureActivity` is started.
	 */
	private String pro_info;

	private WebView mWebView;

	/**
	 * Shows `message.obj` as a long toast only for `what == 6`; every other message code is
	 * ignored.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case 6:
				Toast.makeText(ProductActivity.this, (String) message.obj, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Runs on the main thread with the result posted by `getProduct`: a non-null list means a page
	 * arrived, and a null `obj` (from `sendEmptyMessage`) means the request or its parsing failed.
	 */
	private Handler productHandler = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(final Message msg) {
			List<ProductListBean> productList = (List<ProductListBean>) msg.obj;
			if (productList != null) {
				// On the first successful page, a fixed car-insurance entry with no children is
				// inserted ahead of the server items. The adapter and `ProductParentAction` rely
				// on it being group 0.
				if (alProductList.size() == 0) {
					Map<String, String> carMessage = new HashMap<String, String>();
					List<Map<String, String>> carMessageList = new ArrayList<Map<String, String>>();
					carMessage.put(ProductListBean.PRODUCT_TITLE, "阳光车险");
					carMessage.put(ProductListBean.PRODUCT_DESCRIBE, "阳光车险在线销售");
					ProductListBean carPlb = new ProductListBean();
					carPlb.parentMessage = carMessage;
					carPlb.sonMessageList = carMessageList;
					alProductList.add(carPlb);
				}
				for (ProductListBean list : productList) {
					alProductList.add(list);
				}
				// Appends are made to the same list object the adapter holds, so notifying is
				// enough and no new adapter is needed.
				elvProductAdapter.notifyDataSetChanged();
				// Pull-to-load stays off until the scroll listener sees the end of the list again
				// and pages remain.
				elvProductList.setPullLoadEnable(false);
				Handler delayHander = new Handler();
				// Clears the list's showing flag one second after the data arrives, on a handler
				// created on the main thread here.
				delayHander.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						elvProductList.setInShowing(false);
					}
				}, 1000);
				elvProductList.setFocusable(true);
			}
			if (productList == null && alProductList.size() > 0) {// 上拉加载的这一页没有取到: 页码退回, 可再上拉
				pageNum = pageNum - 1;
				BMapApiDemoApp.mDemoApp.pageNum = pageNum;
				elvProductList.setInShowing(false);
			}
		}
	};

	/**
	 * Builds the list against the shared product list. It fetches the first page only when that
	 * list is still empty; otherwise it reuses what an earlier instance already loaded.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.product_layout);
		elvProductList = (PullUpListView) findViewById(R.id.product_Elv);
		alProductList = BMapApiDemoApp.mDemoApp.productList;
		elvProductAdapter = new ProductExpandableListAdapter(ProductActivity.this,alProductList);
		elvProductList.footerViewAdd();
		elvProductList.setAdapter(elvProductAdapter);
		elvProductList.setPullLoadEnable(false);
		elvProductList.setPullUpListViewListener(this);
		// Product ids the purchase flows accept. Ids are looked up as strings, so a product whose
		// id parses to 483 finds "P" here.
		insuislfeMap.put("483", "P");
		insuislfeMap.put("484", "P");
		insuislfeMap.put("482", "P");
		insuislfeMap.put("502", "P");
		insuislfeMap.put("503", "P");
        insuislfeMap.put("642", "P");
		insuislfeMap.put("269", "P");
        insuislfeMap.put("271", "P");
		
		insuislfeMap.put("262", "L");
		insuislfeMap.put("263", "L");
		insuislfeMap.put("266", "L");
		insuislfeMap.put("265", "L");
		insuislfeMap.put("267", "L");
		insuislfeMap.put("270", "P");
		insuislfeMap.put("268", "L");
		
		// The detector gets events both from the background frame's touch listener and from
		// `dispatchTouchEvent`; every gesture callback below returns false, so it does not consume
		// anything.
		gd = new GestureDetector(this);
		FrameLayout bg = (FrameLayout) findViewById(R.id.bg);
		bg.setOnTouchListener(this);
		bg.setLongClickable(true);
		clickableView = null;
		serverUrl = "http://app.insurer.example/cpmap/product/detailHtml?path=";
		
		// Restores the paging position kept on the application object, so a reopened screen
		// continues from the last loaded page.
		pageNum = BMapApiDemoApp.mDemoApp.pageNum;
		totalPage = BMapApiDemoApp.mDemoApp.totalPage;
		// Dialog id 0 maps to the progress dialog in `onCreateDialog`; `getProduct` removes it
		// once the request finishes, whether it succeeded or not.
		if(alProductList.size()==0){
			showDialog(0);
			getProduct();
		}
		elvProductList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Load-more is considered only when at least ten groups are present, which counts
				// the inserted car entry too.
				if (alProductList.size() >= 10) {
					int itemsLastIndex = alProductList.size() - 1;
					// Enables pull-to-load only when scrolling has stopped, the last visible row
					// has reached the last group index, and pages remain. Example: 11 groups gives
					// `itemsLastIndex` 10; with `visibleLastIndex` 10, `pageNum` 1 and `totalPage`
					// 3, loading is enabled.
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
							&& visibleLastIndex >= itemsLastIndex
							&& pageNum < totalPage) {
						elvProductList.setNoItemFlag(true);
						elvProductList.setPullLoadEnable(true);
					} else if (pageNum >= totalPage) {
						elvProductList.setNoItemFlag(false);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Example: first visible item 5 with 6 items on screen gives a last visible index
				// of 10.
				visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
			}
		});

		// Replaces the default expand and collapse. The listener returns true, so the list never
		// toggles a group itself.
		elvProductList
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// The very first click expands whatever group was tapped, even one with no
						// visible children.
						if(lastClickGroupItem == -1){
							elvProductList.expandGroup(groupPosition);
						}
						// Only groups with more than one child take part in toggling, since
						// `getChildrenCount` reports 0 for the rest. Example: click group 3
						// (expands), click 3 again (collapses), then click 5 (collapses 3, expands
						// 5).
						if (alProductList.get(groupPosition).sonMessageList
								.size() > 1) {
							if (lastClickGroupItem != -1
									&& lastClickGroupItem != groupPosition) {
								elvProductList
										.collapseGroup(lastClickGroupItem);
								elvProductList.expandGroup(groupPosition);
							} else if (lastClickGroupItem == groupPosition) {
								if (elvProductList.isGroupExpanded(groupPosition)) {
									elvProductList.collapseGroup(groupPosition);
								} else if(!elvProductList.isGroupExpanded(groupPosition)){
									elvProductList.expandGroup(groupPosition);
								}
							} 
							lastClickGroupItem = groupPosition;
						}
						return true;
					}
				});

	}
	
	
	private void onLoad() {
		
	}


	@Override
	public void onRefresh() {
	}
	/**
	 * Called by the pull-up list when the user pulls past the end; the page advance and the fetch
	 * are posted as one step on a handler created on the calling thread.
	 */
	@Override
	public void onLoadMore() {
		android.os.Handler moreHandler = new android.os.Handler();
		moreHandler.post(new Runnable() {

			@Override
			public void run() {
				// The incremented page is stored before the fetch. If the fetch fails,
				// `productHandler` steps it back by one so the same page can be pulled again.
				pageNum = pageNum + 1;
				BMapApiDemoApp.mDemoApp.pageNum = pageNum;
				getProduct();
				onLoad();

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	

	@Override
	protected void onPause() {
		// Focus is dropped while the screen is hidden and restored in `onResume` and after each
		// page arrives.
		super.onPause();
		elvProductList.setFocusable(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		elvProductList.setFocusable(true);
		// Releases a child button left disabled by a quick-insure click whose follow-up screen has
		// now returned here.
		if(clickableView !=null ){
			clickableView.setClickable(true);
		}
		clickableView=null;
		// Paging state may have changed on the shared object while this screen was in the
		// background, so it is reread before the list is redrawn.
		pageNum = BMapApiDemoApp.mDemoApp.pageNum;
		totalPage = BMapApiDemoApp.mDemoApp.totalPage;
		elvProductAdapter.notifyDataSetChanged();
	}

	private void init() {
	}

	/* 进入车险计算 */
	public void onStartCar() {
		// Group 0, the inserted car entry, routes every click here instead of the product flows.
		startActivity(new Intent(ProductActivity.this,
				CarCalculateActivity.class));
	}

	/*
	 * 统计事件
	 */
	public void onEvent(String str) {
		// Records an analytics event named by the caller, here a product title, with the fixed
		// second argument "2".
		MobclickAgent.onEvent(this, str, "2");
	}

	/** 返回到主页 */
	public void onBuck(View view) {
		buck();
	}

	/**
	 * Returns to the tab recorded in the `bottompage` preferences, defaulting to 1, but only when
	 * this screen was started with extras; without extras it goes to `MainActivity`.
	 */
	public void buck() {
		Intent buck;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			SharedPreferences preferenceBottomPage = this.getSharedPreferences(
					"bottompage", Context.MODE_PRIVATE);
			int page = preferenceBottomPage.getInt("page", 1);
			// Pages 1, 2, 4 and 5 each map to a screen; any other stored value, such as 3, starts
			// nothing, yet this activity still finishes below.
			if (page == 1) {
				buck = new Intent(ProductActivity.this, MainActivity.class);
				startActivity(buck);
			} else if (page == 2) {
				buck = new Intent(ProductActivity.this, JiaofeiActivity.class);
				startActivity(buck);
			} else if (page == 4) {
				buck = new Intent(ProductActivity.this,
						AssistantActivity.class);
				startActivity(buck);
			} else if (page == 5) {
				buck = new Intent(ProductActivity.this, MoreActivity.class);
				startActivity(buck);
			}
		} else {
			buck = new Intent(ProductActivity.this, MainActivity.class);
			startActivity(buck);
		}
		// `finish` runs on every path, so the back navigation never leaves this screen on the
		// stack; the transition is applied after it.
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/* 监听手机按键事件 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled, so a held key that repeats does not call `buck`
		// more than once.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			buck();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The gesture callbacks below all report the event as not consumed, leaving scrolling and
	 * clicks to the views underneath.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Attached to the background frame in `onCreate`; whether the touch is consumed depends on
		// the detector, whose callbacks above return false.
		return gd.onTouchEvent(event);
	}
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Feeds every touch to the detector before normal dispatch; the detector's return value is
		// ignored, so dispatch continues unchanged.
		gd.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
	/**
	 * Reads the bundled product-list sample from assets as UTF-8 text, with the buffer sized by
	 * `available()`. On any exception it prints the trace and returns an empty string.
	 */
	private String readJson() {
		String fileName = "productListsResp.json";
		String res = "";
		try {
			InputStream in = getResources().getAssets().open(fileName);
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {

			e.printStackTrace();
		}
		return res;
	}

	/** 取到的用户信息 → 完善信息页的 HOLDER(证件类型、性别为代码), JiaofeiActivity 也用 */
	static String[] holderString(HolderBean holderInfo) {
		// Order matters because the receiving screen reads by index: name, email, province, city,
		// identity-type code, identity number, gender code, address, postal code, birth date,
		// mobile. For example, an identity type of "护照" becomes "3".
		return new String[] { holderInfo.getHolderName(), holderInfo.getHolderEmail(),
				holderInfo.getHolderProvinceName(), holderInfo.getHolderCityName(),
				holderCodeMap.get(holderInfo.getHolderIdentityType()), holderInfo.getHolderIdentityNum(),
				holderCodeMap.get(holderInfo.getHolderGender()), holderInfo.getHolderAddress(),
				holderInfo.getPostalCode(), holderInfo.getHolderBirth(), holderInfo.getHolderMobile() };
	}

	/**
	 * 设置判断首次请求的标记
	 */
	private void firstREQ() {
		// Marks `PRODUCT_LIST` as requested in the `IS_FIRST_REQ` preferences; `commit` writes it
		// synchronously.
		SharedPreferences settings = this.getSharedPreferences("IS_FIRST_REQ", 0);// 得到SharedPreferences
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("PRODUCT_LIST", true);
		editor.commit();
	}

	/**
	 * Parses the bundled asset JSON and installs a separate adapter over that result.
	 * `alProductList`, the paging fields and the shared application list are left unchanged.
	 */
	private void reqProList() {
		Log.d("first_req", "first_req");
		String json = readJson();
		ProductListProtocol protocol = new ProductListProtocol();
		List<ProductListBean> product_list_bean_list = protocol
				.parseData(json);
		// 设置adapter
		ProductExpandableListAdapter elvProduct = new ProductExpandableListAdapter(
				ProductActivity.this, product_list_bean_list);
		elvProductList.setAdapter(elvProduct);
	}

	/** 跳转到主页 */
	public void onProduct(View view) {
		// Opens `MainActivity` without finishing this screen, unlike `buck`.
		Intent buck = new Intent(ProductActivity.this, MainActivity.class);
		startActivity(buck);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/** 产品列表适配器 */
	class ProductExpandableListAdapter extends BaseExpandableListAdapter {

		private Context context;
		private List<ProductListBean> alListProduct;
		/**
		 * Overwritten on each `getGroupView` call, so it only refers to the most recently built
		 * group row.
		 */
		GroupHolder groupHolder = null;

		public ProductExpandableListAdapter(Context context,
				List<ProductListBean> group) {
			this.context = context;
			this.alListProduct = group;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Children come from the bean's `sonMessageList`; index validity is guaranteed only
			// because `getChildrenCount` bounds the positions the list asks for.
			return alListProduct.get(groupPosition).sonMessageList.get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// A group with zero or one child reports 0, so a single child is never shown as a row.
			// Example: size 1 gives 0, size 3 gives 3. Single-child products are bought from the
			// group row instead.
			int count = alListProduct.get(groupPosition).sonMessageList.size();
			if (count <= 1) {
				count = 0;
			}
			return count;
		}

		@SuppressWarnings("unchecked")
		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ChildHolder childHolder;
			// Recycled child rows keep their `ChildHolder` in the tag, so view lookups happen only
			// on first inflation.
			if (convertView == null) {
				childHolder = new ChildHolder();
				convertView = AbsListView.inflate(ProductActivity.this,
						R.layout.product_child_list, null);
				childHolder.tvVersion = (TextView) convertView
						.findViewById(R.id.product_version);
				childHolder.tvPriceName = (TextView) convertView
						.findViewById(R.id.product_price_name);
				childHolder.tvPrice = (TextView) convertView
						.findViewById(R.id.product_price);
				childHolder.tvPriceUnit = (TextView) convertView
						.findViewById(R.id.product_price_unit);
				childHolder.btnAction = (TextView) convertView
						.findViewById(R.id.product_child_btn);
				convertView.setTag(childHolder);
			} else {
				childHolder = (ChildHolder) convertView.getTag();
			}
			Map<String, String> sonMap = (Map<String, String>) getChild(
					groupPosition, childPosition);
			childHolder.tvVersion.setTextColor(Color.BLACK);
			childHolder.tvVersion
					.setText((String) sonMap.get(ProductListBean.PRODUCT_TITLE));
			childHolder.tvPriceName.setTextColor(Color.BLACK);
			childHolder.tvPriceName.setText("        保费：");
			childHolder.tvPrice.setTextColor(Color.RED);
			childHolder
					.tvPrice.setText((String) sonMap
					.get(ProductListBean.PRODUCT_PRICE));
			childHolder.tvPriceUnit.setTextColor(Color.BLACK);
			childHolder.tvPriceUnit.setText("元/份");
			// Fixed 55x40 dp button, converted with the adapter's `dip2px` for the current screen
			// density.
			childHolder.btnAction.setLayoutParams(new LinearLayout.LayoutParams(
					dip2px(ProductActivity.this, 55), dip2px(
							ProductActivity.this, 40)));
			childHolder.btnAction.setTextColor(Color.WHITE);
			// New listeners are built on every bind so that a recycled row acts on the group and
			// child map it currently shows.
			childHolder.btnAction
					.setOnClickListener(new ProductChildAction(groupPosition,
							sonMap));
			convertView.findViewById(R.id.product_child_detail_btn)
					.setOnClickListener(
							new ProductChildAction(groupPosition, sonMap));
			return convertView;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return alListProduct.get(groupPosition).parentMessage;
		}

		@Override
		public int getGroupCount() {
			return alListProduct.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}
		/**
		 * Returns the text after the last slash, e.g. "img/p/a.png" gives "a.png"; with no slash,
		 * `lastIndexOf` is -1 and the whole string is returned; null input gives null.
		 */
		private String getImageName(String url){
			String s=null;
			if(url !=null){
				int end = url.lastIndexOf("/");
				s = url.substring(end+1);
			}
			
		return s;
		}
		@SuppressWarnings("unchecked")
		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, final ViewGroup parent) {

			// Inflates a fresh row on every call instead of reusing `convertView`, so no state
			// from a previous group can carry over.
			Map<String, String> parentMessage = (Map<String, String>) getGroup(groupPosition);
			groupHolder = new GroupHolder();
			convertView = AbsListView.inflate(ProductActivity.this,
					R.layout.product_parent_list, null);
			groupHolder.imIcon = (ImageView) convertView
					.findViewById(R.id.product_ico);
			groupHolder.tvName = (TextView) convertView
					.findViewById(R.id.product_name);
			groupHolder.tvDescr = (TextView) convertView
					.findViewById(R.id.product_descr);
			groupHolder.tvPriceName = (TextView) convertView
					.findViewById(R.id.product_price_name);
			groupHolder.tvPriceValue = (TextView) convertView
					.findViewById(R.id.product_price_value);
			groupHolder.tvPriceUnit = (TextView) convertView
					.findViewById(R.id.product_price_unit);
			groupHolder.btnAction = (TextView) convertView
					.findViewById(R.id.product_action_btn);
			groupHolder.imIcon.setAdjustViewBounds(true);
			groupHolder.imIcon.setMaxHeight(dip2px(ProductActivity.this, 60));
			groupHolder.imIcon.setMaxWidth(dip2px(ProductActivity.this, 60));
			groupHolder.imIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

			String imgUri = (String) parentMessage
					.get(ProductListBean.IMAGE_URL);
			if (imgUri != null) {
				// The icon is looked up locally by file name; only when that file is missing is it
				// requested over the network.
				String imgName = getImageName(imgUri);
				// 文件存在
				if(Util.fileExists(imgName)){
					// A null bitmap leaves the icon without a background instead of failing.
					Bitmap bitmap = Util.getBitmap(imgName);
					if(bitmap !=null){
						Drawable drawable = new BitmapDrawable(bitmap);
						groupHolder.imIcon.setBackgroundDrawable(drawable);
					}
					
				}else{//SD卡上没有此图片，从网络上获取
					//构造获取图片url地址
					String getUrl = "http://app.insurer.example/cpmap/ToLoadImg?imgPath="+imgUri;
					// The request address wraps the original image path; the loader receives the
					// target `ImageView`, and the callback given here does nothing.
					AsyncImageLoader imageLoader = new AsyncImageLoader(getUrl);
					imageLoader.loadDrawable(imgUri, groupHolder.imIcon,
							new AsyncImageLoader.ImageCallback() {

								@Override
								public void imageLoaded(Drawable imageDrawable,
										ImageView imageView, String imageUrl) {
								}
							});
				}
				
				}
			
			groupHolder.tvName
					.setText((String) parentMessage
							.get(ProductListBean.PRODUCT_TITLE));
			groupHolder.tvName.setEllipsize(TextUtils.TruncateAt.END);
			groupHolder.tvName.setSingleLine();
			groupHolder.tvName.setTextColor(Color.BLACK);
			groupHolder
					.tvDescr.setText((String) parentMessage
					.get(ProductListBean.PRODUCT_DESCRIBE));
			groupHolder.tvDescr.setSingleLine();
			groupHolder.tvDescr.setTextColor(Color.BLACK);
			// Group 0 is the inserted car entry: its price label is blanked and a bundled icon is
			// shown.
			if (groupPosition == 0) {
				// 车险
				groupHolder.tvPriceName.setText("");
				groupHolder.imIcon.setImageResource(R.drawable.product_ic);
			} else {
				groupHolder.tvPriceName.setTextColor(Color.BLACK);
			}
			groupHolder.tvPriceValue
					.setText((String) parentMessage
							.get(ProductListBean.PRODUCT_PRICE));
			groupHolder.tvPriceValue.setTextColor(Color.RED);
			groupHolder.tvPriceUnit
					.setText((String) parentMessage
							.get(ProductListBean.PRICE_UNIT));
			groupHolder.tvPriceUnit.setTextColor(Color.BLACK);
			// 产品child size<=1
			if (getChildrenCount(groupPosition) <= 1) {
				// Reached for every group whose `getChildrenCount` is 0, i.e. zero or one child.
				// The row gets a direct purchase button, labelled "投保" for the car entry and "快投"
				// otherwise.
				groupHolder.btnAction
						.setBackgroundResource(R.drawable.btn_quick_insure);
				if (groupPosition == 0) {
					groupHolder.btnAction.setText("投保");
				} else {
					groupHolder.btnAction.setText("快投");
				}
				groupHolder.btnAction
						.setLayoutParams(new LinearLayout.LayoutParams(
								dip2px(ProductActivity.this, 55), dip2px(
										ProductActivity.this, 40)));
				groupHolder.btnAction.setTextColor(Color.WHITE);
				// Both the action button and the detail area share one `ProductParentAction`,
				// which tells them apart by view id.
				groupHolder.btnAction
						.setOnClickListener(new ProductParentAction(
								groupPosition));
				convertView.findViewById(R.id.productin_detail_btn)
						.setOnClickListener(
								new ProductParentAction(groupPosition));
			} else {// 产品child size>1
				// Groups with several children show an expand or collapse icon that follows
				// `isExpanded`; expansion itself is done by the group click listener.
				if (!isExpanded) {
					groupHolder.btnAction
							.setBackgroundResource(R.drawable.btn_browser);
					groupHolder.btnAction
							.setLayoutParams(new LinearLayout.LayoutParams(
									dip2px(ProductActivity.this, 30), dip2px(
											ProductActivity.this, 30)));
				} else {
					groupHolder.btnAction
							.setBackgroundResource(R.drawable.btn_browser2);
					groupHolder.btnAction
							.setLayoutParams(new LinearLayout.LayoutParams(
									dip2px(ProductActivity.this, 30), dip2px(
											ProductActivity.this, 30)));
				}
				groupHolder.btnAction.setPadding(10, 0, 0, 0);
				// The action button has no listener on this path, so a tap on it falls through to
				// the group click that toggles the children.
				groupHolder.btnAction.setText(isExpanded ? "收" : "展");

				convertView.findViewById(R.id.productin_detail_btn)
						.setOnClickListener(
								new ProductParentAction(groupPosition));
			}

			return convertView;
		}

		/**
		 * Rounds dp to the nearest pixel. Example: 55 dp at density 1.5 gives 82.5 + 0.5 = 83.0,
		 * cast to 83.
		 */
		public int dip2px(Context context, float dpValue) {
			final float scale = context.getResources().getDisplayMetrics().density;
			return (int) (dpValue * scale + 0.5f);
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are plain positions (`getGroupId` and `getChildId`); this holds only because
			// items are appended to the end of the list, never inserted or removed.
			return true;
		}

		public class GroupHolder {
			ImageView imIcon;
			TextView tvName, tvDescr;
			TextView tvPriceName, tvPriceValue, tvPriceUnit;
			TextView btnAction;
		}

		public class ChildHolder {
			TextView tvVersion;
			TextView tvPriceName, tvPrice, tvPriceUnit;
			TextView btnAction;
		}

		/** 父亲节点操作方法 */
		class ProductParentAction implements View.OnClickListener {

			/**
			 * Group index captured when the row was bound; it is used to look up the group's maps
			 * again at click time.
			 */
			private int position;

			ProductParentAction(int pos) {
				this.position = pos;
			}

			@SuppressWarnings("unchecked")
			public void onClick(View v) {
				int vid = v.getId();
				// The car entry, group 0, goes to the car calculator no matter which of its views
				// was tapped.
				if (position == 0) {
					onStartCar();
				} else if (vid == R.id.product_action_btn) {
					Map<String, String> parentMessage = (Map<String, String>) getGroup(position);
					String pro = parentMessage
							.get(ProductListBean.PRODUCT_DETAIL_URL);
					if(pro !=null && !"".equals(pro)){
						// The product id is the three characters right after the first underscore
						// of the detail path. Example: "x/p_483a.html" gives start 4 and id 483.
						// Fewer than three characters there makes `subSequence` throw, and
						// non-digits make `valueOf` throw.
						int start = pro.indexOf("_")+1;
						int proId = Integer.valueOf((String) pro.subSequence(start,start+3));
						String product_PorL = insuislfeMap.get("" + proId);
						Log.v("产品类型....", String.valueOf(product_PorL));
						// Products missing from `insuislfeMap` only get a notice dialog with a
						// no-op button.
						if (product_PorL == null || "".equals(product_PorL)) {
							new AlertDialog.Builder(ProductActivity.this).setTitle("提示")
							.setMessage("本产品暂不支持购买，请购买其它产品！")
							.setNeutralButton("确定", new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface arg0, int arg1)
								{
								}
							}).show();
						} else {
							// Buys the group's first child when it has any, otherwise the group's
							// own map.
							Map<String, String> sonMap = alListProduct.get(
									position).sonMessageList.isEmpty() ? parentMessage : alListProduct.get(position).sonMessageList.get(0);
							// Parked on the shared constant so `onNewIntent` can finish the
							// purchase after a login started from this dialog.
							Constants.kuaitouMap = sonMap;
							// An empty account name means not logged in. "新用户" opens the product
							// detail page instead of purchasing, and "登录" opens `LoginActivity`
							// tagged with `page=product`.
							if ("".equals(Constants.ACCOUNDNAME)) {
								new AlertDialog.Builder(ProductActivity.this)
									.setTitle(R.string.tips)
									.setMessage("您需要登录后使用该功能")
									.setPositiveButton("新用户",
													new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog,
																int which) {
															// 点新用户按钮后，进入产品详情
															Intent intent = new Intent(ProductActivity.this,
																	ProductDetailsActivity.class);
															intent.putExtra("Url", serverUrl
																	+ sonMap
																	.get(ProductListBean.PRODUCT_DETAIL_URL));
															intent.putExtra("product_title",sonMap
																	.get(ProductListBean.PRODUCT_TITLE));
															// 传递产品id
															intent.putExtra("product_id", "" + proId);
															ProductActivity.this.startActivity(intent);
														}
													})
									.setNegativeButton("登录",
													new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog,
																int which) {
															// 点去用户登陆按钮后
															Intent i = new Intent(ProductActivity.this,
																	LoginActivity.class);
															i.putExtra("page", "product");
															ProductActivity.this
																	.startActivity(i);
														}
													}).show();

							} else {
								// Logged in: title and price are published on `ProductListBean`'s
								// static fields before `getInfo` starts the profile check.
								pro_info = sonMap.get(ProductListBean.PRODUCT_FAST_PARAMS);
								ProductListBean.Title = sonMap.get(ProductListBean.PRODUCT_TITLE);
								ProductListBean.Price = sonMap.get(ProductListBean.PRODUCT_PRICE);
								getInfo();
							}
						}
					
					}else{
						Toast.makeText(ProductActivity.this, "产品地址为空，请完善", Toast.LENGTH_SHORT).show();
					}
					
				} else if (vid == R.id.productin_detail_btn) {
					// The detail area opens the group's own detail page, logs an analytics event,
					// and publishes the group's title and price.
					Map<String, String> parentMessage = (Map<String, String>) getGroup(position);
					String pro = parentMessage
							.get(ProductListBean.PRODUCT_DETAIL_URL);
					if(pro !=null && !"".equals(pro)){
						int start = pro.indexOf("_")+1;
						int proId = Integer.valueOf((String) pro.subSequence(start,start+3));//取出productId   
						onEvent(parentMessage.get(ProductListBean.PRODUCT_TITLE));
						Intent intent = new Intent(ProductActivity.this,
								ProductDetailsActivity.class);
						intent.putExtra("Url",
								serverUrl
										+ parentMessage
												.get(ProductListBean.PRODUCT_DETAIL_URL));
						intent.putExtra("product_title", parentMessage
								.get(ProductListBean.PRODUCT_TITLE));
						intent.putExtra("product_id", "" + proId);
						ProductListBean.Title = parentMessage
								.get(ProductListBean.PRODUCT_TITLE);
						ProductListBean.Price = parentMessage
								.get(ProductListBean.PRODUCT_PRICE);
						ProductActivity.this.startActivity(intent);
					}else{
						Toast.makeText(ProductActivity.this, "产品详情地址为空，请完善", Toast.LENGTH_SHORT).show();
					}
					
				}// detail
			}
		}// end product parent action 
		/** 子节点操作方法 */
		class ProductChildAction implements View.OnClickListener {

			private Map<String, String> mapSon;
			private int groupPosition;

			/**
			 * Keeps the child map and its group index for the click; the product id itself is
			 * still taken from the parent's detail path.
			 */
			ProductChildAction(int groupPos, Map<String, String> son) {
				mapSon = son;
				groupPosition = groupPos;
			}

			@SuppressWarnings("unchecked")
			public void onClick(View v) {

				int vid = v.getId();
				// The child detail page uses the child's detail path and title, while the stored
				// title is "parent-child", e.g. "A-B".
				if (vid == R.id.product_child_detail_btn) {
					final Map<String, String> sonMap = mapSon;
					Map<String, String> parentMessage = (Map<String, String>) getGroup(groupPosition);
					String pro = parentMessage
							.get(ProductListBean.PRODUCT_DETAIL_URL);
					if(pro !=null && !"".equals(pro)){
						int start = pro.indexOf("_")+1;
						int proId = Integer.valueOf((String) pro.subSequence(start,start+3));//取出productId   
						Intent intent = new Intent(ProductActivity.this,
								ProductDetailsActivity.class);
						intent.putExtra("Url",
								serverUrl
										+ sonMap.get(ProductListBean.PRODUCT_DETAIL_URL));
						intent.putExtra("product_title",
								sonMap.get(ProductListBean.PRODUCT_TITLE));
						intent.putExtra("product_id", "" + proId);
						String parentTitle = parentMessage.get(ProductListBean.PRODUCT_TITLE);
						ProductListBean.Title = parentTitle+"-"+sonMap.get(ProductListBean.PRODUCT_TITLE);
						ProductListBean.Price = sonMap.get(ProductListBean.PRODUCT_PRICE);
						ProductActivity.this.startActivity(intent);
					}else{
						Toast.makeText(ProductActivity.this, "产品详情地址为空，请完善", Toast.LENGTH_SHORT).show();
					}
					
				} else if (vid == R.id.product_child_btn) {
					Map<String, String> parentMessage = (Map<String, String>) getGroup(groupPosition);
					String pro = parentMessage
							.get(ProductListBean.PRODUCT_DETAIL_URL);
					if(pro !=null && !"".equals(pro)){
						// The button stays disabled until a dialog choice, `getInfo`'s response or
						// `onResume` turns it back on, which blocks double submits.
						clickableView = v;
						clickableView.setClickable(false);
						int start = pro.indexOf("_")+1;
						int proId = Integer.valueOf((String) pro.subSequence(start,start+3));//取出productId   
						String product_PorL = insuislfeMap.get("" + proId);
						// The unsupported-product dialog re-enables the button when dismissed
						// through its only button.
						if (product_PorL == null || "".equals(product_PorL)) {
							new AlertDialog.Builder(ProductActivity.this)
									.setTitle("提示")
									.setMessage("本产品暂不支持购买，请购买其它产品！")
									.setNeutralButton("确定",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface arg0,
														int arg1) {
													clickableView
															.setClickable(true);
												}
											}).show();
						} else {
							// Both dialog buttons below re-enable the button before leaving the
							// screen; the logged-in branch leaves that to `getInfo`'s response.
							final Map<String, String> sonMap = this.mapSon;
							Constants.kuaitouMap = sonMap;
							if ("".equals(Constants.ACCOUNDNAME)) {
								new AlertDialog.Builder(ProductActivity.this)
										.setTitle(R.string.tips)
										.setMessage("您需要登录后使用该功能")
										.setPositiveButton("新用户",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
														// 点新用户按钮后，进入产品详情
														Map<String, String> parentMessage = (Map<String, String>) getGroup(groupPosition);
														Intent intent = new Intent(
																ProductActivity.this,
																ProductDetailsActivity.class);
														intent.putExtra(
																"Url",
																serverUrl
																		+ sonMap
																				.get(ProductListBean.PRODUCT_DETAIL_URL));
														String parentTitle = parentMessage.get(ProductListBean.PRODUCT_TITLE);
														intent.putExtra(
																"product_title",
																parentTitle+"-"
																		+ sonMap
																				.get(ProductListBean.PRODUCT_TITLE));
														intent.putExtra(
																"product_id",
																"" + proId);
														clickableView
																.setClickable(true);
														ProductActivity.this
																.startActivity(intent);
													}
												})
										.setNegativeButton("登录",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
														// 点去用户登陆按钮后
														Intent i = new Intent(
																ProductActivity.this,
																LoginActivity.class);
														i.putExtra("page",
																"product");
														clickableView
																.setClickable(true);
														ProductActivity.this
																.startActivity(i);
													}
												}).show();

							} else {
								// Same logged-in step as for a group, except the stored title
								// combines the parent and child titles.
								pro_info = sonMap
										.get(ProductListBean.PRODUCT_FAST_PARAMS);
								String parentTitle =parentMessage
								.get(ProductListBean.PRODUCT_TITLE);
								ProductListBean.Title = parentTitle +"-"+sonMap
										.get(ProductListBean.PRODUCT_TITLE);
								ProductListBean.Price = sonMap
										.get(ProductListBean.PRODUCT_PRICE);
								getInfo();
							}
						}
					}else{
						Toast.makeText(ProductActivity.this, "产品详情地址为空，请完善", Toast.LENGTH_SHORT).show();
					}
					
					
				}// else

			}// end Child onClick

		}// end class inner

	}// end class outer

	@Override
	protected void onNewIntent(Intent intent) {
		// Resumes a quick purchase after `LoginActivity` returns here with `login=true`, using the
		// map parked in `Constants.kuaitouMap` by the click that asked for login.
		super.onNewIntent(intent);
		Bundle bundle =intent.getExtras();
		if(bundle !=null){
			boolean b = bundle.getBoolean("login");
			if(b){//正常登陆后可投保
				if(Constants.kuaitouMap !=null){
					Map<String, String> sonMap = Constants.kuaitouMap;
					pro_info = sonMap.get(ProductListBean.PRODUCT_FAST_PARAMS);
					ProductListBean.Title = sonMap.get(ProductListBean.PRODUCT_TITLE);
					ProductListBean.Price = sonMap.get(ProductListBean.PRODUCT_PRICE);
					getInfo();
					// Cleared after use, so a later login intent does not start a purchase again.
					Constants.kuaitouMap =null;
				}
				
			}
		}
	}
	/**
	 * 产品立即投保
	 */
	public void getProInfo() {
		// Asks the page in `product_webview` to run its `purchase()` script function.
		mWebView = (WebView) findViewById(R.id.product_webview);
		mWebView.loadUrl("javascript:purchase()");
		Thread t = new Thread();
		t.start();
	}
	//创建获取数据时显示的进度框
	protected Dialog onCreateDialog(int id) {
		// Every dialog id yields the same progress dialog; only id 0 is requested in this
		// activity.
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("正在获取数据...");
		return dialog;
	}
	/* 联网请求 productList */
	@SuppressWarnings("deprecation")
	private void getProduct() {
		
		// Runs the page request on a new thread and returns at once; results and failures reach
		// the main thread through `productHandler` and `promptHandler`, and the progress dialog is
		// removed after every attempt.
		new Thread() {
			@Override
			public void run() {
				try {
					HttpConnect conn = new HttpConnect(
							(Context) ProductActivity.this);
					conn.setHandler(promptHandler);
					// 请求10条 每页
					String url = "product/get?pageNum="+pageNum+"&pageSize="+PAGE_SIZE;
					// Page size is fixed at `PAGE_SIZE`, so the server offset depends only on
					// `pageNum`.
					conn.setNewIPFlag(1);
					String params ="";
					String json = conn.postConnect(url, params);
					// An empty response is treated as failure: `productHandler` receives no list
					// and steps the page back.
					if (!json.equals("")) {
						try {
							ProductListProtocol protocol = new ProductListProtocol();
							// 解析productList json
							List<ProductListBean> product_list_bean_list = protocol.parseData(json);
							// 首次获取以及后台重新初始化
							if (pageNum == 1 || totalPage == 0) {
								// 在此时返回的json中获取totalNum
								JSONObject body_json = new JSONObject(json)
								.getJSONObject("ret").getJSONObject("body");
								// The total is read from `ret.body.total` only on page 1 or while
								// the total page count is still unknown, e.g. after the shared
								// state was reset.
								totalNum = (Integer) body_json.getInt("total");
								// Ceiling division. Example: total 23 with page size 10 gives 23 /
								// 10 = 2, the remainder 3 is above 0, so 3 pages.
								totalPage = totalNum / PAGE_SIZE;
								if (totalNum % PAGE_SIZE > 0) {
									totalPage = totalPage + 1;
								}
								// Resets the page to 1 on the shared object and locally, so a
								// first request made with page 0 continues from page 1.
								BMapApiDemoApp.mDemoApp.totalPage = totalPage;
								BMapApiDemoApp.mDemoApp.pageNum = 1;
								pageNum = 1;
							}
							// The parsed list goes to the main thread; it is never touched here
							// after sending.
							Message msg = new Message();
							msg.obj = product_list_bean_list;
							productHandler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
							// A parse failure shows the network error text and then sends an empty
							// message, so the page rollback also happens.
							promptHandler.sendMessage(promptHandler.obtainMessage(0, getString(R.string.neterr)));
							productHandler.sendEmptyMessage(0);
						}
					} else {
						productHandler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				//销毁onCreateDialog里创建的对像
				removeDialog(0);
			}
		}.start();
	}
	/**
	 * Requests the logged-in customer's record by `Constants.CUSTID` through a `NetTask` sent with
	 * `sendTask`; `pro_info` and the static title and price must already be set.
	 */
	private void getInfo() {
		// 请求客户资料
		StringBuffer holder_path = new StringBuffer();
		holder_path.append("method=getCustInfoById&CUSTID=");
		holder_path.append(Constants.CUSTID);

		NetTask getInfoTask = new NetTask(
				ProtocalCommon.getProtocalByPID(ProtocalCommon.SYS_CUSTOMERINFOPROTOCOL_ID),
				holder_path.toString(), "Customer") {

			@Override
			protected void onResponse(NetTask task, Object result) {
				// Any disabled child button is released once the response is in, before the
				// profile is checked.
				if(clickableView !=null){
					clickableView.setClickable(true);
				}
				HolderBean holderInfo = (HolderBean) result;
				// Keeps the coded holder fields for `dialogHandler`'s "complete profile" path.
				holderString = holderString(holderInfo);
				checkInfo(holderInfo);
			}
		};
		sendTask(getInfoTask);
	}
	/**
	 * Decides between a quick purchase and a prompt to complete the profile.
	 */
	private void checkInfo(HolderBean info) {
		WindowManager manager = getWindowManager();
		Display display = manager.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		// A field counts as missing when it is null or blank after `trim`. Mobile, birth date,
		// gender, identity number, name, province and email are required; city, address and postal
		// code are not.
		if (info.getHolderMobile() == null
				|| info.getHolderMobile().trim().length() == 0
				|| info.getHolderBirth() == null
				|| info.getHolderBirth().trim().length() == 0
				|| info.getHolderGender() == null
				|| info.getHolderGender().trim().length() == 0
				|| info.getHolderIdentityNum() == null
				|| info.getHolderIdentityNum().trim().length() == 0
				|| info.getHolderName() == null
				|| info.getHolderName().trim().length() == 0
				|| info.getHolderProvinceName() == null
				|| info.getHolderProvinceName().trim().length() == 0
				|| info.getHolderEmail() == null
				|| info.getHolderEmail().trim().length() == 0) {
			// The prompt dialog is built in `dialogHandler`.
			dialogHandler.sendEmptyMessage(0);
		} else {
			Intent intent = new Intent(ProductActivity.this,
					InsureActivity.class);
			intent.putExtra("pro_info", pro_info);
			// `isQuick` is set only when the profile is complete; the "暂不完善" path in
			// `dialogHandler` starts the same screen without it.
			intent.putExtra("isQuick", true);
			startActivity(intent);
		}
	}
	/** 错误提示Handler **/
	private Handler promptHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Appending "" turns a null `obj` into the text "null" instead of failing.
			Toast.makeText(ProductActivity.this, (String) msg.obj + "", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * "暂不完善" proceeds to `InsureActivity` with `pro_info` only; "完善信息" opens
	 * `UserInfoModifyActivity` with the holder array from the last `getInfo` response.
	 */
	private Handler dialogHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			new AlertDialog.Builder(ProductActivity.this)
					.setTitle(R.string.tips).setMessage("您需要完善个人信息后使用该功能")
					.setPositiveButton("暂不完善", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// 点去暂不完善按钮后
							Intent intent = new Intent(ProductActivity.this,
									InsureActivity.class);
							intent.putExtra("pro_info", pro_info);
							startActivity(intent);
						}
					}).setNegativeButton("完善信息", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// 点去完善按钮后
							Bundle bundle = new Bundle();
							bundle.putStringArray("HOLDER", holderString);
							Intent intent = new Intent(ProductActivity.this,
									UserInfoModifyActivity.class);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}).show();
		}
	};

	/**
	 * Set by `openSon` to the parent map of the last toggled child block; the child handlers from
	 * `createSonLinear` read its title, so a group must have been opened before its children are
	 * clicked.
	 */
	private Map<String, String> parentMessageTemp;
	public void onTitleBtn(View view) {
		Toast.makeText(this, "11", Toast.LENGTH_LONG).show();
	}
	/**
	 * The clicked button's tag is the child block, and that block's tag is its parent map, both
	 * set in `creatLayout`; the button icon follows the block's visibility.
	 */
	private View.OnClickListener openSon = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
				View son = (View)v.getTag();
				parentMessageTemp = (Map<String, String>)son.getTag();
				if(son.getVisibility() == View.GONE){
					v.setBackgroundResource(R.drawable.btn_browser2);
					son.setVisibility(View.VISIBLE);
				}else{
					v.setBackgroundResource(R.drawable.btn_browser);
					son.setVisibility(View.GONE);
				}	
		}
	};
	
	/**
	 * Builds one row per child map, each with a clickable title and price area and a quick-insure
	 * button, plus a 1-pixel separator after every row. The whole block starts hidden until
	 * `openSon` shows it.
	 */
	private  LinearLayout createSonLinear(List<Map<String,String>> sonList,final int proId){
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		linearLayout.setBackgroundColor(0xffbc8f8f);
		linearLayout.setPadding(0, 5, 0, 5);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT,1);
		lp1.setMargins(5, 5, 5, 5);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,2);
		lp2.setMargins(5, 5, 5, 5);
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,3);
		lp3.setMargins(5, 5, 5, 5);
		int size = sonList.size();
		for(int i=0;i<size;i++){
			Map<String, String> sonMap = sonList.get(i);
			LinearLayout linearLayoutSon = new LinearLayout(this);
			linearLayoutSon.setOrientation(LinearLayout.HORIZONTAL);
			linearLayoutSon.setBackgroundColor(0xffdad3ce);
			linearLayoutSon.setPadding(5, 5, 5, 5);
			linearLayoutSon.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			linearLayoutSon.setGravity(Gravity.CENTER_VERTICAL);
			LinearLayout linearLayoutSon_details = new LinearLayout(this);
			linearLayoutSon_details.setOrientation(LinearLayout.HORIZONTAL);
			linearLayoutSon_details.setLayoutParams(lp1);
			linearLayoutSon_details.setGravity(Gravity.CENTER);
			// The child map is stored on the view so the click handler reads the row's own data
			// instead of a loop variable.
			linearLayoutSon_details.setTag(sonMap);
			
			TextView t0 = new TextView(this);
			t0.setTextColor(Color.BLACK);
			t0.setText((String)sonMap.get(ProductListBean.PRODUCT_TITLE));
			TextView t1 = new TextView(this);
			t1.setTextColor(Color.BLACK);
			t1.setText("        保费：");
			TextView t2 = new TextView(this);
			t2.setTextColor(Color.RED);
			t2.setText((String)sonMap.get(ProductListBean.PRODUCT_PRICE));
			TextView t3 = new TextView(this);
			t3.setTextColor(Color.BLACK);
			t3.setText("元/份");
			linearLayoutSon_details.addView(t0);
			linearLayoutSon_details.addView(t1);
			linearLayoutSon_details.addView(t2);
			linearLayoutSon_details.addView(t3);
			linearLayoutSon_details.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Map<String,String> sonMap = (Map<String,String>)v.getTag();
					Intent intent = new Intent(ProductActivity.this,ProductDetailsActivity.class);
					intent.putExtra("Url",
							serverUrl
									+ sonMap
											.get(ProductListBean.PRODUCT_DETAIL_URL));
					intent.putExtra("product_title",
							sonMap.get(ProductListBean.PRODUCT_TITLE));
					// 传递产品id
					intent.putExtra("product_id", "" + proId);
					// Uses `parentMessageTemp`, which `openSon` sets when the block is shown.
					String parentTitle = parentMessageTemp.get(ProductListBean.PRODUCT_TITLE);
					ProductListBean.Title =parentTitle+"-"+ sonMap.get(ProductListBean.PRODUCT_TITLE);
					ProductListBean.Price = sonMap.get(ProductListBean.PRODUCT_PRICE);
					ProductActivity.this.startActivity(intent);
				}
			});
			LinearLayout linearLayout_button = new LinearLayout(this);	
			linearLayout_button.setOrientation(LinearLayout.VERTICAL);
			linearLayout_button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,3));	
			linearLayout_button.setGravity(Gravity.CENTER);
			linearLayout_button.setPadding(0, 0, 5, 0);
			Button btn_quick_insure = new Button(this);
			// A 55x40 dp button, converted with the static `dip2px` below.
			btn_quick_insure.setLayoutParams(new LayoutParams(dip2px(this,55),dip2px(this,40)));
			btn_quick_insure.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// `proId` comes from the parent's detail path and is shared by every child row
					// built in this call.
					String product_PorL = insuislfeMap.get("" + proId);
					if (product_PorL == null || "".equals(product_PorL)) {
						new AlertDialog.Builder(ProductActivity.this)
								.setTitle("提示")
								.setMessage("本产品暂不支持购买，请购买其它产品！")
								.setNeutralButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface arg0,
													int arg1) {
												// 什么都不用做
											}
										}).show();
					} else {
						// The tag set at the end of this loop iteration gives the child map for
						// the tapped button.
						Map<String,String> sonMap = (Map<String,String>)v.getTag();
						Constants.kuaitouMap = sonMap;
						if ("".equals(Constants.ACCOUNDNAME)) {
							new AlertDialog.Builder(ProductActivity.this)
									.setTitle(R.string.tips)
									.setMessage("您需要登录后使用该功能")
									.setPositiveButton("新用户",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													// 点新用户按钮后，进入产品详情
													Intent intent = new Intent(
															ProductActivity.this,
															ProductDetailsActivity.class);
													intent.putExtra(
															"Url",
															serverUrl
																	+ sonMap
																			.get(ProductListBean.PRODUCT_DETAIL_URL));
													String parentTitle = parentMessageTemp.get(ProductListBean.PRODUCT_TITLE);
													intent.putExtra(
															"product_title",
															parentTitle+"-"
																	+ sonMap
																			.get(ProductListBean.PRODUCT_TITLE));
													intent.putExtra(
															"product_id",
															"" + proId);
													ProductActivity.this
															.startActivity(intent);
												}
											})
									.setNegativeButton("登录",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													// 点去用户登陆按钮后
													Intent i = new Intent(
															ProductActivity.this,
															LoginActivity.class);
													i.putExtra("page",
															"product");
													ProductActivity.this
															.startActivity(i);
												}
											}).show();

						} else {
							pro_info = sonMap
									.get(ProductListBean.PRODUCT_FAST_PARAMS);
							String parentTitle = parentMessageTemp.get(ProductListBean.PRODUCT_TITLE);
							ProductListBean.Title = parentTitle+"-"+ sonMap
									.get(ProductListBean.PRODUCT_TITLE);
							ProductListBean.Price = sonMap
									.get(ProductListBean.PRODUCT_PRICE);
							getInfo();
						}
					}
				}
			});
			btn_quick_insure.setText("快投");
			btn_quick_insure.setTextColor(Color.WHITE);
			btn_quick_insure.setBackgroundResource(R.drawable.btn_quick_insure);
			// The tag is set after the listener is attached; it is read only at click time, so the
			// order does not matter.
			btn_quick_insure.setTag(sonMap);
			
			
			linearLayout_button.addView(btn_quick_insure);
			
			
			linearLayoutSon.addView(linearLayoutSon_details);
			linearLayoutSon.addView(linearLayout_button);
			linearLayout.addView(linearLayoutSon);
			View v = new View(this);
			v.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, 1));
			v.setBackgroundColor(0xff888888);
			linearLayout.addView(v);
		}
		// Hidden until `openSon` toggles it, which is also what sets `parentMessageTemp` for the
		// handlers above.
		linearLayout.setVisibility(View.GONE);
		return linearLayout;
		
	}
	/**
	 * Builds a whole group row in code: icon, title, description and price, with either an expand
	 * button over a child block or a direct quick-insure button.
	 */
	private LinearLayout creatLayout(ProductListBean product_list_bean){
		
		Map<String,String> parentMessage = product_list_bean.parentMessage;
		List<Map<String,String>> sonMessageList = product_list_bean.sonMessageList;
		String pro = (String) parentMessage
				.get(ProductListBean.PRODUCT_DETAIL_URL);
		// Same id rule as the click handlers: three characters after the first underscore. Here it
		// runs at build time, so a null or short detail path fails while building the row.
		final int start = pro.indexOf("_")+1;
		final int proId = Integer.valueOf((String) pro.subSequence(start,start+3));//取出productId   

		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1);
		lp1.setMargins(10, 10, 10, 10);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,2);
		

		LinearLayout linearLayoutParent = new LinearLayout(this);
		linearLayoutParent.setOrientation(LinearLayout.VERTICAL);	
		linearLayoutParent.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		linearLayout.setGravity(Gravity.CENTER_VERTICAL);
		linearLayout.setBackgroundColor(0xffede7e2);
		
		LinearLayout linearLayoutDetails = new LinearLayout(this);
		linearLayoutDetails.setOrientation(LinearLayout.HORIZONTAL);
		linearLayoutDetails.setLayoutParams(lp1);
		linearLayoutDetails.setGravity(Gravity.CENTER_VERTICAL);
		linearLayoutDetails.setTag(parentMessage);
		linearLayoutDetails.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Map<String,String> parentMap = (Map<String,String>)v.getTag();
				onEvent(parentMap.get(ProductListBean.PRODUCT_TITLE));
				Intent intent = new Intent(ProductActivity.this,
						ProductDetailsActivity.class);
				intent.putExtra("Url",
						serverUrl+ parentMap.get(ProductListBean.PRODUCT_DETAIL_URL));
				intent.putExtra("product_title", parentMap
						.get(ProductListBean.PRODUCT_TITLE));
				intent.putExtra("product_id", "" + proId);
				ProductListBean.Title = parentMap
						.get(ProductListBean.PRODUCT_TITLE);
				ProductListBean.Price = parentMap
						.get(ProductListBean.PRODUCT_PRICE);
				ProductActivity.this.startActivity(intent);	
			}
		});
		LinearLayout linearLayoutDetails_pic = new LinearLayout(this);
		linearLayoutDetails_pic.setOrientation(LinearLayout.VERTICAL);
		linearLayoutDetails_pic.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		linearLayoutDetails_pic.setGravity(Gravity.CENTER);
		linearLayoutDetails_pic.setWeightSum(3);
		
		ImageView p1 = new ImageView(this);
		p1.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,3));
		p1.setAdjustViewBounds(true);
		p1.setMaxHeight(dip2px(this, 60));
		p1.setMaxWidth(dip2px(this, 60));
		p1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		p1.setPadding(0, 0, 5, 0);
		
		linearLayoutDetails_pic.addView(p1);
		LinearLayout linearLayoutDetails_text = new LinearLayout(this);
		linearLayoutDetails_text.setOrientation(LinearLayout.VERTICAL);
		linearLayoutDetails_text.setLayoutParams(lp2);
		
		TextView t0 = new TextView(this);
		t0.setText((String)parentMessage
				.get(ProductListBean.PRODUCT_TITLE));
		t0.setEllipsize(TextUtils.TruncateAt.END);
		t0.setSingleLine();
		t0.setTextColor(Color.BLACK);
		
		TextView t1 = new TextView(this);
		t1.setText((String)parentMessage
				.get(ProductListBean.PRODUCT_DESCRIBE));
		// Tail ellipsis on the description is skipped when the lowercase device model contains
		// "mi"; single-line mode applies either way.
		if(!Build.MODEL.toLowerCase().contains("mi")){
			t1.setEllipsize(TextUtils.TruncateAt.END);
		}
		
		t1.setSingleLine();
		t1.setTextColor(Color.BLACK);
		
		
		
		LinearLayout linearLayout_cost = new LinearLayout(this);
		linearLayout_cost.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout_cost.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		TextView cost_1 = new TextView(this);
		cost_1.setText("保费：");
		cost_1.setTextColor(Color.BLACK);
		TextView cost_2 = new TextView(this);
		cost_2.setText((String) parentMessage
				.get(ProductListBean.PRODUCT_PRICE));
		cost_2.setTextColor(Color.RED);
		TextView cost_3 = new TextView(this);
		cost_3.setText((String)parentMessage
				.get(ProductListBean.PRICE_UNIT));
		cost_3.setTextColor(Color.BLACK);
		
		linearLayout_cost.addView(cost_1);
		linearLayout_cost.addView(cost_2);
		linearLayout_cost.addView(cost_3);
		
		
		
		linearLayoutDetails_text.addView(t0);
		linearLayoutDetails_text.addView(t1);
		linearLayoutDetails_text.addView(linearLayout_cost);
		
		linearLayoutDetails.addView(linearLayoutDetails_pic);
		linearLayoutDetails.addView(linearLayoutDetails_text);
		
		
		
		LinearLayout linearLayout_button = new LinearLayout(this);	
		linearLayout_button.setOrientation(LinearLayout.VERTICAL);
		linearLayout_button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT,3));	
		linearLayout_button.setGravity(Gravity.CENTER);
		
		Button btn_quick_insure = new Button(this);
		btn_quick_insure.setLayoutParams(new LayoutParams(dip2px(this,30),dip2px(this,30)));
		
		// `openSon` is attached first and stays in use only when the product has children; the
		// no-children branch below replaces it.
		btn_quick_insure.setOnClickListener(openSon);
		linearLayout.addView(linearLayoutDetails);
		linearLayout.addView(linearLayout_button);
		
		linearLayoutParent.addView(linearLayout);
		// With children, the button toggles the hidden child block. The block carries the parent
		// map so `openSon` can publish it to `parentMessageTemp`.
		if(sonMessageList.size()>0){
			LinearLayout linearSon = createSonLinear(sonMessageList,proId);
			linearSon.setTag(parentMessage);
			btn_quick_insure.setTag(linearSon);
			linearLayoutParent.addView(linearSon);
			btn_quick_insure.setBackgroundResource(R.drawable.btn_browser);
		}else{
			// Without children, the button becomes a 55x40 dp quick-insure button tagged with the
			// parent map, which its click handler reads back.
			btn_quick_insure.setText("快投");
			btn_quick_insure.setLayoutParams(new LayoutParams(dip2px(this,55),dip2px(this,40)));
			btn_quick_insure.setTextColor(Color.WHITE);	
			btn_quick_insure.setTag(parentMessage);
			btn_quick_insure.setBackgroundResource(R.drawable.btn_quick_insure);
			btn_quick_insure.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String product_PorL = insuislfeMap.get("" + proId);
					Log.v("产品类型....", String.valueOf(product_PorL));
					if (product_PorL == null || "".equals(product_PorL)) {
						new AlertDialog.Builder(ProductActivity.this).setTitle("提示")
						.setMessage("本产品暂不支持购买，请购买其它产品！")
						.setNeutralButton("确定", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface arg0, int arg1)
							{
								// 什么都不用做
							}
						}).show();
					} else {
						Map<String,String> sonMap = (Map<String,String>)v.getTag();
						Constants.kuaitouMap = sonMap;
						if ("".equals(Constants.ACCOUNDNAME)) {
							new AlertDialog.Builder(ProductActivity.this)
								.setTitle(R.string.tips)
								.setMessage("您需要登录后使用该功能")
								.setPositiveButton("新用户",
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog,
															int which) {
														// 点新用户按钮后，进入产品详情
														Intent intent = new Intent(ProductActivity.this,
																ProductDetailsActivity.class);
														intent.putExtra("Url", serverUrl
																+ sonMap
																.get(ProductListBean.PRODUCT_DETAIL_URL));
														intent.putExtra("product_title",sonMap
																.get(ProductListBean.PRODUCT_TITLE));
														intent.putExtra("product_id", "" + proId);
														ProductActivity.this.startActivity(intent);
														
													}
												})
								.setNegativeButton("登录",
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog,
															int which) {
														// 点去用户登陆按钮后
														Intent i = new Intent(ProductActivity.this,
																LoginActivity.class);
														i.putExtra("page", "product");
														ProductActivity.this.startActivity(i);
													}
												}).show();
	
						} else {
							pro_info = sonMap.get(ProductListBean.PRODUCT_FAST_PARAMS);
							ProductListBean.Title = sonMap.get(ProductListBean.PRODUCT_TITLE);
							ProductListBean.Price = sonMap.get(ProductListBean.PRODUCT_PRICE);
							getInfo();
						}
					}
				}
			});
		}
		linearLayout_button.addView(btn_quick_insure);
		View v = new View(this);
		v.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, 1));
		v.setBackgroundColor(0xff888888);
		linearLayoutParent.addView(v);
		return linearLayoutParent;
	}
	/**
	 * Same rounding as the adapter's `dip2px`. Example: 30 dp at density 2.0 gives 60.5, cast to
	 * 60.
	 */
	public static int dip2px(Context context, float dpValue) {  
		final float scale = context.getResources().getDisplayMetrics().density;  
		return (int) (dpValue * scale + 0.5f);  
		}
}
