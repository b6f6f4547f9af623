/*
 * Entry screen hosting two tabs, one running AnterioresActivity and one running GuardadosActivity,
 * and opening on the first. It records whether a PDF viewer is available before building the tabs.
 */
package psys.argentino;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

public class IndexActivity extends TabActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.main);
		
		Constants.HAYPDFREADER = Utils.canDisplayPdf(this);
		
		Utils.agregarFuncionalidadBotonInfo(this,this);
		
		TabHost tabHost = getTabHost();
		
		// Tab for the previous editions
		Intent intent = new Intent().setClass(this, AnterioresActivity.class);
		// The tab widget width is set to TABWIDTH, 260, before each tab is added.
		tabHost.getTabWidget().getLayoutParams().width=Constants.TABWIDTH;
		TabHost.TabSpec spec = tabHost.newTabSpec("albums").setIndicator("Diario Ejemplo")
		.setContent(intent);
		tabHost.addTab(spec);
		
		// Tab for the saved editions
		intent = new Intent().setClass(this, GuardadosActivity.class);
		tabHost.getTabWidget().getLayoutParams().width=Constants.TABWIDTH;
		spec = tabHost.newTabSpec("songs").setIndicator("Mis Ediciones")
		.setContent(intent);
		tabHost.addTab(spec);
		
		tabHost.setCurrentTab(0);
		// Runs after both tabs are added, so each tab indicator view gets the tab_indicator
		// background.
		for(int i=0;i<tabHost.getTabWidget().getChildCount();i++)
		{
			tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.tab_indicator);
		}
	}
}
