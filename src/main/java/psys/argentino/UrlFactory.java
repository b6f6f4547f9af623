package psys.argentino;

import java.net.URLEncoder;

public class UrlFactory 
{
	public UrlFactory()
	{
		
	}
	
	// type: true builds a URL for the given date's edition, false for an older edition identified by section
	public static String buildUrl(String section, int format, boolean type,String date) throws Exception
	{		
		// The section is URL-encoded both as the directory and as the file name.
		return  type ? Constants.BASEWEBURL + date + "/" +
				URLEncoder.encode(section) + "/" + URLEncoder.encode(section) + getExtension(format):
				            Constants.BASEWEBURL + section + "/nacional/nacional" + getExtension(format);
	}
	
	/**
	 * Format 1 selects PDF; any other value selects JPG.
	 */
	private static String getExtension(int format) 
	{
		String extension = Constants.JPG;
		if(format == 1)
			extension = Constants.PDF;
		
        return extension;
	}
}
