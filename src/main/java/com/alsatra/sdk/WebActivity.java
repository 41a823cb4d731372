/*
 * Web activity bound to a game name and product id. It turns redeemed prop codes into a single
 * item grant through Porting.GiveItem and shows a toast with the outcome. The egg and wheel prize
 * callbacks accept a result but do nothing with it.
 */
package com.alsatra.sdk;

import android.content.Context;
import android.widget.Toast;

import com.norlevik.activity.WebActivityBase;
import com.norlevik.tools.KindnessTools;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.cocos2dx.lua.Porting;

public class WebActivity extends WebActivityBase {
	private String mGameName = "yzzy";
	private String mProId = "YOUR_PRO_ID";

	@Override
	public void init(Context context) {
		super.init(context, mGameName, mProId);
	}

	@Override
	protected void getDuiHuanProp(String propCodes) {
		if(  propCodes == null ||"".equals(propCodes)) {
			Toast.makeText(getContext(),"兑换失败",Toast.LENGTH_SHORT).show();
			return;
		}
		
		String propArray = "";
		Map<String,String> propMap = KindnessTools.getPropCodeMap(propCodes);		

		if(propMap == null || propMap.isEmpty()) {
			Toast.makeText(getContext(),"兑换失败",Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Each entry becomes "code^count|". For example, {"3":"2","7":"1"} builds "3^2|7^1|" in
		// the map's iteration order, and the trailing "|" is trimmed before the grant.
		Iterator<Entry<String, String>> props =propMap.entrySet().iterator();
		while (props.hasNext()) {
			Entry<String, String> entry = props.next();
			String propCode = entry.getKey();
			String count = entry.getValue();
			
			try {
				int iCode =  Integer.parseInt(propCode);
				int iCount =  Integer.parseInt(count);
				
				propArray += iCode + "^" + iCount+ "|";
			} catch (NumberFormatException e) {
				e.printStackTrace();
				// A single non-numeric code or count discards the whole batch, so nothing is
				// granted and the failure toast is shown.
				propArray = "";
				break;
			}
						
		}
		if(propArray!= null && !"".equals(propArray)){
			String resultProp=propArray.substring(0, propArray.length()-1);		
			
			Porting.GiveItem(resultProp);
			Toast.makeText(getContext(),"兑换成功",Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(getContext(),"兑换失败",Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void getZaJinDanProp(int result) {
		
		switch(result) {
		default:
			break;
		}		
	}

	@Override
	protected void getZhuanPanProp(int result) {
		switch(result) {
		default:
			break;
		}
	}
}
