/*
 * Screen for previous editions. On creation it inflates the shared template, calls
 * Utils.showNoIntenetConnectionMessage, then passes the lists from SearchFilesFromUrl.getUrls to
 * an AnterioresPagerAdapter bound to the template's ViewPager.
 */
package psys.argentino;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

public class AnterioresActivity extends Activity{	

	private ViewPager pager = null;
	private PagerAdapter pageAdapter=null;
	private Context context;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.template);
		context = this;

		Utils.showNoIntenetConnectionMessage(context);
		
		showOlds();
		
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	
	private void showOlds(){
		// If getUrls throws, the adapter stays null and the pager is still given it.
		try {
			pageAdapter = new AnterioresPagerAdapter(this, SearchFilesFromUrl.getUrls(1,null));
		} catch (Exception e) {
			e.printStackTrace();
		}
		pager = (ViewPager)findViewById(R.id.viewPagerId);
		pager.setAdapter(pageAdapter);
	}
	
	
	
	
}
