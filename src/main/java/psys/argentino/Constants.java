/*
 * Shared static values: file suffixes and separator, the PDF MIME type, images per pager page, tab
 * width, date formats and a flag set at startup.
 */
package psys.argentino;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class Constants {

	public static final String LINKZERO = "http://portada.diario.example/"; 	
	public final static String BASEWEBURL = "http://tablet.diario.example/"; 
	
	
	public static String JPG = ".jpg"; 
	public static String PDF = ".pdf"; 
	public static String SEPARADOR = "/"; 
	public static final String MIME_TYPE_PDF = "application/pdf";
	
	public static int TWOIMAGEPERPAGE = 2; 
	public static int FOURIMAGEPERPAGE = 4; 
	public static int SIXIMAGEPERPAGE = 6; 
	
	public final static int TABWIDTH = 260; 
	
	
	 
	public static int CANTDIARIOSANTERIORES = 16;
	
	 public static Locale ARGENTINIAN_LOCALE = new Locale("es","AR");
		
	/**
	 * Spanish-Argentine long date with weekday and month names, while FECHA_CORTA_YYYYMMDD reads
	 * the eight-digit year, month, day form.
	 */
	public static final SimpleDateFormat FECHA_LARGA =  new SimpleDateFormat("EEEE d 'de' MMMM 'de' yyyy",ARGENTINIAN_LOCALE);
	public static final SimpleDateFormat FECHA_CORTA_YYYYMMDD =  new SimpleDateFormat("yyyyMMdd");
	
	/**
	 * Written by IndexActivity from Utils.canDisplayPdf before the tabs are built.
	 */
	public static boolean HAYPDFREADER = false; 

}
