/*
 * Builds a payment screen from a JSON response held in memory. onCreate fills mRepos and then
 * initUi parses it once with XinhaopayResposeData. initUi shows a radio button for each known lib
 * listed in all_paytype and adds one radio button per coupon. Click listeners record the chosen
 * payment code and coupon id in two fields, and the pay button logs both. getdadaFromNet must run
 * before initUi, because the parser reads mRepos.
 */
package com.melverel.gameqianguohwu;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melverel.game.R;

import org.json.JSONException;

/**
 * 支付方式与代金卷选择界面
 * 数据目前为本地写死的示例 json
 */
public class XinhaoPayActivity extends Activity 

{
	private static final String TAG = "yayalog XinhaoPay";
	/**
	 * These four codes equal the id values of the matching all_paytype entries in the JSON: 38
	 * amountpay, 39 fbamountpay, 52 wxpayh5 and 44 alipayh5.
	 */
	private static final int YUEPAY = 38;
	private static final int DAIJUAN = 39;
	private static final int WEIXINPAY = 52;
	private static final int ZHIFUBAOPAY = 44;
	private String mRepos="";
	/**
	 * Both stay empty strings until the user clicks a payment option or a coupon, so the pay
	 * button logs empty ids if nothing was picked.
	 */
	private String mSelectpayid="";
	private String mSelectCouponid ="";

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xinhaopay);
		
		// Must come before initUi, which builds the parsed data from mRepos.
		getdadaFromNet();
		
		// A JSONException stops initUi part way, so no listener after the failing step is
		// attached; the catch only prints the trace.
		try {
			initUi();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Assigns a fixed JSON string to mRepos without any network call. The data object holds
	 * coupons (id, amount, accumulative as numeric strings), all_paytype entries (id, lib, name)
	 * and an amount.
	 */
	private void getdadaFromNet()
	{
		mRepos = "{\n" + 
			"\t\t\t\t\t\t\"err_code\": 0,\n" + 
			"\t\t\t\t\t\t\"err_msg\": \"success\",\n" + 
			"\t\t\t\t\t\t\"data\": {\n" + 
			"\t\t\t\t\t\t\t\"toggle\": 0,\n" + 
			"\t\t\t\t\t\t\t\"per\": 100,\n" + 
			"\t\t\t\t\t\t\t\"per_allowed\": [\"57\"],\n" + 
			"\t\t\t\t\t\t\t\"coupon_status\": 1,\n" + 
			"\t\t\t\t\t\t\t\"coupons\": [{\n" + 
			"            \"id\": \"210828\",\n" + 
			"            \"uid\": \"6127221020382568951\",\n" + 
			"            \"amount\": \"2940\",\n" + 
			"            \"accumulative\": \"9800\",\n" + 
			"            \"begin_time\": \"2022-06-15 01:27:22\",\n" + 
			"            \"end_time\": \"2022-06-22 01:27:22\"\n" + 
			"        }, {\n" + 
			"            \"id\": \"210915\",\n" + 
			"            \"uid\": \"6127221020382568951\",\n" + 
			"            \"amount\": \"540\",\n" + 
			"            \"accumulative\": \"1800\",\n" + 
			"            \"begin_time\": \"2022-06-15 02:33:28\",\n" + 
			"            \"end_time\": \"2022-06-22 02:33:28\"\n" + 
			"        }, {\n" + 
			"            \"id\": \"210916\",\n" + 
			"            \"uid\": \"6127221020382568951\",\n" + 
			"            \"amount\": \"540\",\n" + 
			"            \"accumulative\": \"1800\",\n" + 
			"            \"begin_time\": \"2022-06-15 02:33:48\",\n" + 
			"            \"end_time\": \"2022-06-22 02:33:48\"\n" + 
			"        }, {\n" + 
			"            \"id\": \"210917\",\n" + 
			"            \"uid\": \"6127221020382568951\",\n" + 
			"            \"amount\": \"540\",\n" + 
			"            \"accumulative\": \"1800\",\n" + 
			"            \"begin_time\": \"2022-06-15 02:34:06\",\n" + 
			"            \"end_time\": \"2022-06-22 02:34:06\"\n" + 
			"        }, {\n" + 
			"            \"id\": \"210918\",\n" + 
			"            \"uid\": \"6127221020382568951\",\n" + 
			"            \"amount\": \"180\",\n" + 
			"            \"accumulative\": \"600\",\n" + 
			"            \"begin_time\": \"2022-06-15 02:34:24\",\n" + 
			"            \"end_time\": \"2022-06-22 02:34:24\"\n" + 
			"        }, {\n" + 
			"            \"id\": \"210919\",\n" + 
			"            \"uid\": \"6127221020382568951\",\n" + 
			"            \"amount\": \"180\",\n" + 
			"            \"accumulative\": \"600\",\n" + 
			"            \"begin_time\": \"2022-06-15 02:34:42\",\n" + 
			"            \"end_time\": \"2022-06-22 02:34:42\"\n" + 
			"        }, {\n" + 
			"            \"id\": \"211781\",\n" + 
			"            \"uid\": \"6127221020382568951\",\n" + 
			"            \"amount\": \"60000\",\n" + 
			"            \"accumulative\": \"200000\",\n" + 
			"            \"begin_time\": \"2022-06-15 00:00:00\",\n" + 
			"            \"end_time\": \"2022-06-22 23:59:59\"\n" + 
			"        }],\n" + 
			"\t\t\t\t\t\t\t\"all_paytype\": [{\n" + 
			"\t\t\t\t\t\t\t\t\t\"id\": \"38\",\n" + 
			"\t\t\t\t\t\t\t\t\t\"lib\": \"amountpay\",\n" + 
			"\t\t\t\t\t\t\t\t\t\"name\": \"余额支付\",\n" + 
			"\t\t\t\t\t\t\t\t\t\"per\": \"100\",\n" + 
			"\t\t\t\t\t\t\t\t\t\"icon\": \"\",\n" + 
			"\t\t\t\t\t\t\t\t\t\"sub_text\": \"\"\n" + 
			"\t\t\t\t\t\t\t\t}, {\n" + 
			"\t\t\t\t\t\t\t\t\t\"id\": \"39\",\n" + 
			"\t\t\t\t\t\t\t\t\t\"lib\": \"fbamountpay\",\n" + 
			"\t\t\t\t\t\t\t\t\t\"name\": \"抵用券支付\",\n" + 
			"\t\t\t\t\t\t\t\t\t\"per\": \"100\",\n" + 
			"\t\t\t\t\t\t\t\t\t\"icon\": \"\",\n" + 
			"\t\t\t\t\t\t\t\t\t\"sub_text\": \"\"\n" + 
			"\t\t\t\t\t\t\t\t}, {\n" + 
			"\t\t\t\t\t\t\t\t\t\"id\": \"52\",\n" + 
			"\t\t\t\t\t\t\t\t\t\"lib\": \"wxpayh5\",\n" + 
			"\t\t\t\t\t\t\t\t\t\"name\": \"微信支付\",\n" + 
			"\t\t\t\t\t\t\t\t\t\"per\": \"100\",\n" + 
			"\t\t\t\t\t\t\t\t\t\"icon\": \"\",\n" + 
			"\t\t\t\t\t\t\t\t\t\"sub_text\": \"\"\n" + 
			"\t\t\t\t\t\t\t\t}, {\n" + 
			"\t\t\t\t\t\t\t\t\t\"id\": \"44\",\n" + 
			"\t\t\t\t\t\t\t\t\t\"lib\": \"alipayh5\",\n" + 
			"\t\t\t\t\t\t\t\t\t\"name\": \"支付宝\",\n" + 
			"\t\t\t\t\t\t\t\t\t\"per\": \"100\",\n" + 
			"\t\t\t\t\t\t\t\t\t\"icon\": \"\",\n" + 
			"\t\t\t\t\t\t\t\t\t\"sub_text\": \"\"\n" + 
			"\t\t\t\t\t\t\t\t}\n" + 
			"\t\t\t\t\t\t\t],\n" + 
			"\t\t\t\t\t\t\t\"amount\": \"0\"\n" + 
			"\t\t\t\t\t\t}\n" + 
			"\t\t\t\t\t}";
			

	}
	
	private void initUi() throws JSONException 
	{
		// The same parsed object serves both the pay-type and the coupon sections below.
		XinhaopayResposeData mrd = new XinhaopayResposeData(mRepos);
		XinhaopayResposeData.Data.PayType[]  pt =mrd.getData().getAllPayType();
		for(XinhaopayResposeData.Data.PayType t : pt)
		{
			Log.d(TAG, "PayType: " + t.getId() +" "+ t.getLib());
		}
		
		
		//监听事件
                RadioGroup  mrg = findViewById(R.id.rg_paytype);
		// Only logs the checked view id; the selected payment is recorded by each button's own
		// click listener instead.
		mrg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) 
			{
				Log.d(TAG, "onCheckedChanged: "+checkedId);
			}
		});
		
		// Each payment button writes its fixed code into mSelectpayid on click, and the last click
		// wins; checking a button from code fires no click and leaves the field unchanged.
		RadioButton mrb_zhifubaopay = findViewById(R.id.rb_zhifubaopay);
		//监听事件
		mrb_zhifubaopay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSelectpayid=String.valueOf(ZHIFUBAOPAY);
			}
		});

		RadioButton mrb_weixinpay = findViewById(R.id.rb_weixinpay);
		//监听事件
		mrb_weixinpay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSelectpayid=String.valueOf(WEIXINPAY);
			}
		});


		RadioButton mrb_yuepay = findViewById(R.id.rb_yuepay);
		//监听事件
		mrb_yuepay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSelectpayid=String.valueOf(YUEPAY);
			}
		});

		RadioButton mrb_diyongjuan = findViewById(R.id.rb_diyongjuan);
		//监听事件
		mrb_diyongjuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSelectpayid=String.valueOf(DAIJUAN);
			}
		});
		//根据支付类型设置view显示
		for(XinhaopayResposeData.Data.PayType pt1 : mrd.getData().getAllPayType())
		{
			Log.d(TAG, "PayType: " + pt1.getId() +" "+ pt1.getLib());
			// Matching is by lib, not id. A button whose lib is absent from all_paytype is not
			// made visible here and keeps the visibility set in the layout, and an unknown lib is
			// ignored.
			if(pt1.getLib().equals("amountpay"))
			{
				mrb_yuepay.setVisibility(View.VISIBLE);
			}
			if(pt1.getLib().equals("fbamountpay"))
			{
				mrb_diyongjuan.setVisibility(View.VISIBLE);
			}
			
			if(pt1.getLib().equals("wxpayh5"))
			{
				mrb_weixinpay.setVisibility(View.VISIBLE);
			}

			if(pt1.getLib().equals("alipayh5"))
			{
				mrb_zhifubaopay.setVisibility(View.VISIBLE);
			}

		}
		
		


		///////////////////代金卷列表部分////////////////////
		RadioGroup mrd_cashcoupon = findViewById(R.id.rd_daijinjuan);
		//把代金卷信息放到RadioButton里显示
		XinhaopayResposeData.Data.Coupon[] coupon  = mrd.getData().getCoupons();
		
		// One radio button is inflated per coupon in array order, so the sample data adds seven
		// and an empty array adds none.
		for(XinhaopayResposeData.Data.Coupon c : coupon)
		{
			Log.d(TAG, "Coupon: " + c.getId() +" "+ c.getAmount() +" "+ c.getAccumulative());
			
			LayoutInflater inflater = LayoutInflater.from(this);
			// Inflating with a null parent drops the XML root's layout params, so addView below
			// gives the button the RadioGroup's default params.
			RadioButton rb_daijinquan = (RadioButton) inflater.inflate(R.layout.xinhaopay_custom_radiobutton, null);
			// The coupon id is kept as the view tag, so the click listener reads it back from the
			// clicked view.
			rb_daijinquan.setTag(c.getId());
			// Integer division truncates: accumulative 9800 and amount 2940 give 98 and 29, so the
			// label reads 满98 减29. A non-numeric string throws NumberFormatException, which the
			// JSONException catch in onCreate does not catch.
			int manjian =Integer.parseInt(c.getAccumulative())/100;
			int jian =Integer.parseInt(c.getAmount())/100;
			rb_daijinquan.setText("满"+manjian +" 减"+ jian );
			//添加到RadioGroup里
			mrd_cashcoupon.addView(rb_daijinquan);
			
			rb_daijinquan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) 
				{
					// Clicking another coupon replaces the stored id, and nothing clears it.
					mSelectCouponid = (String) v.getTag();
				}
			});
			
		}//end of   for(Data.Coupon c : coupon)
				
		
		
		//支付按钮
		Button bt_topaybutton = findViewById(R.id.bt_topay);
		//监听事件
		bt_topaybutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG, "选择的支付方式id: " + mSelectpayid +" "+ "选择的代金卷id:"+ mSelectCouponid);
			}
		});
		
		
	}

 
}
