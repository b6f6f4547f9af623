package psys.argentino;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class SearchFilesFromUrl 
{
	/**
	 * Returns two parallel lists: index 0 holds image URLs and index 1 PDF URLs, one pair per
	 * section in the same order.
	 */
	public static ArrayList<List<String>> getUrls(int type,String fecha) throws Exception
	{
		String actualDate;
		ArrayList<List<String>> actualUrls=new ArrayList<>();
		List<String>urls;
		boolean isUltimo=true;
		actualDate="";
		if(type==0)// tomo el dia actual
		{
			actualDate = Utils.ActualDateString();
			if(fecha!=null)
			{
				actualDate=fecha;
			}
			urls = newsPaperSections(actualDate);
		}
		else
		{
			// Each entry from Utils.oldDates is passed to buildUrl as a section, and actualDate
			// stays empty here.
			urls=Utils.oldDates(Constants.CANTDIARIOSANTERIORES-1);
			isUltimo=false;
		}
		List <String> frontUrls=new ArrayList<>();
		List <String> pdfUrls=new ArrayList<>();
			
		
		for (String section : urls) 
		{
			
			String urlRequest = UrlFactory.buildUrl(section, 0, isUltimo,actualDate);
		    	frontUrls.add(urlRequest);
	
		    	String urlPdf = UrlFactory.buildUrl(section, 1, isUltimo,actualDate);
		    	pdfUrls.add(urlPdf);
			
		}
		actualUrls.add(frontUrls);
		actualUrls.add(pdfUrls);
		return actualUrls;
	}
	    
	
	// Reads the section list of the given edition; each line starts with the section name before ':'
	private static List<String> newsPaperSections(String fecha) throws IOException
	{
		List<String> sections = new ArrayList <String>();
		    
		 String urlpath = Constants.BASEWEBURL + fecha + "/info.txt";
		try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(urlpath).openStream())))
		{
		    String line;
		    while ( (line = in.readLine()) != null) 
		    {
		        // A line without ':' is kept whole.
		        sections.add(line.split(":")[0]);
		    }
		}
		    catch (IOException e) 
		{
		    // A failure reaches the caller, not as the sections read so far or as none
		    e.printStackTrace();
		    throw e;
		}
		return sections;
	}
}
