package psys.argentino;

import java.net.URLEncoder;

public class UrlFactory 
{
	private static String extension;
	
	public UrlFactory()
	{
		
	}
	
	// type: true builds a URL for the given date's edition, false for an older edition identified by section
	public static String buildUrl(String section, int format, boolean type,String date) throws Exception
	{		
		// Only the directory segment is URL-encoded; the file name repeats the raw section.
		return  type ? "http://tablet.diario.example/" + date + "/" +
				URLEncoder.encode(section) + "/" + section + getExtension(format):
				            "http://tablet.diario.example/" + section + "/nacional/nacional" + getExtension(format);
	}
	
	/**
	 * Format 1 selects PDF; any other value selects JPG.
	 */
	private static String getExtension(int format) 
	{
		extension = Constants.JPG;
		if(format == 1)
			extension = Constants.PDF;
		
        return extension;
	}
}
