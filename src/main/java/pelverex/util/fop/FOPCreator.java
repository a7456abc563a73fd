package pelverex.util.fop;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Map;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.fop.apps.FOUserAgent;
import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopFactory;
import org.apache.fop.apps.MimeConstants;

import pelverex.Main;

/**
 * Turns XML into XSL-FO with an XSL template, and renders XSL-FO with Apache FOP, configured by
 * Main.fopConfigFile when there is one.
 */
public class FOPCreator
{
	private static final FOPCreator CREATOR = new FOPCreator();

	public static FOPCreator getFOPCreator()
	{
		return CREATOR;
	}

	public void createFOfromXML(InputStream xml, InputStream xsl, OutputStream foOut) throws Exception
	{
		TransformerFactory.newInstance().newTransformer(new StreamSource(xsl))
				.transform(new StreamSource(xml), new StreamResult(foOut));
	}

	public void createPDFfromFO(InputStream fo, OutputStream pdfOut) throws Exception
	{
		render(fo, MimeConstants.MIME_PDF, pdfOut, new Hashtable());
	}

	/**
	 * Renders the FO to the output format; the options go to the renderer.
	 */
	void render(InputStream fo, String mime, OutputStream out, Map options) throws Exception
	{
		FopFactory factory = Main.fopConfigFile != null ? FopFactory.newInstance(Main.fopConfigFile)
				: FopFactory.newInstance(new File(".").toURI());
		FOUserAgent agent = factory.newFOUserAgent();
		agent.getRendererOptions().putAll(options);
		Fop fop = factory.newFop(mime, agent, out);
		TransformerFactory.newInstance().newTransformer()
				.transform(new StreamSource(fo), new SAXResult(fop.getDefaultHandler()));
	}
}
