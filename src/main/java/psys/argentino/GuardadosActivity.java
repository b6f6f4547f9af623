/*
 * Saved-editions screen. Each resume rebuilds the layout, empties FetchImage's bitmap cache and
 * scans the app's external cache directory. The resulting lists go to a GuardadosPagerAdapter
 * bound to the ViewPager, so the pager reflects files added or removed while the screen was
 * hidden.
 */
package psys.argentino;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GuardadosActivity extends Activity{	

	private ViewPager pager = null;
	private PagerAdapter pageAdapter=null;

	Context context; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.template);
		
		context = this;
	}
	@Override
	public void onResume() {
		super.onResume();
		setContentView(R.layout.template);
		FetchImage.tapasCargadas.clear();
		showGuardados();
	}
	private void showGuardados() {
		try {
				pageAdapter = new GuardadosPagerAdapter(this, getPathsFromStorage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		pager = (ViewPager)findViewById(R.id.viewPagerId);
		pager.setAdapter(pageAdapter);
	}
	
	/**
	 * Each subdirectory is one edition. A file whose name contains .pdf adds its path to the PDF
	 * and disk-path lists and its folder name as the date; any other file counts as a picture. The
	 * lists are returned in CustomPagerAdapter's order. Pictures and dates are later read by the
	 * same index, so each folder must hold one picture and one PDF.
	 */
	private ArrayList<List<String>> getPathsFromStorage() {
		File f = context.getExternalCacheDir();
        File [] directorios = f.listFiles(Utils.esDirectorio());
        ArrayList<List<String>> pathsGuardados = new ArrayList<List<String>>();
        List<String> pdfsGuardados = new ArrayList<String>();
        List<String> jpgsGuardados = new ArrayList<String>();
        List<String> fechasDiarios = new ArrayList<String>();
        
        List<String> pathDiariosDisk = new ArrayList<String>();
        for(File file : directorios){
        	File[] suplementos = file.listFiles();
				for( File suplemento: suplementos)
				{	if(suplemento.getName().contains(Constants.PDF)){
						pathDiariosDisk.add(suplemento.getAbsolutePath());
						fechasDiarios.add(suplemento.getParentFile().getName());
						pdfsGuardados.add(suplemento.getAbsolutePath());
					}else{
						jpgsGuardados.add(suplemento.getAbsolutePath());
					}
						
				}
        }
        pathsGuardados.add(jpgsGuardados);
        pathsGuardados.add(pdfsGuardados);
        pathsGuardados.add(fechasDiarios);
        pathsGuardados.add(pathDiariosDisk);
		return pathsGuardados;
	}

	
}
