/*
 * Stores the fixed settings of one company under SingletonConstants keys: names, logo path,
 * company code format, which modules are on, a web flag, and the subject and text of the visit
 * letter. The constructor does nothing, so none of these values exist in Singleton until load is
 * called.
 */
package pelverex.companydataloaders;

import com.evolute.utils.Singleton;

import pelverex.SingletonConstants;

/**
 * Puts the company's fixed identity and module choices into Singleton.
 */
public class PELVEREXDataLoader
{
	public PELVEREXDataLoader()
	{
	}

	public void load()
	{
		Singleton.setInstance(SingletonConstants.SOFTWARE_NAME, "PELVEREX - Gestão de SHST");
		Singleton.setInstance(SingletonConstants.COMPANY_NAME, "PELVEREX - Segurança, Higiene e Saúde no Trabalho");
		Singleton.setInstance(SingletonConstants.COMPANY_ACRONYM, "PELVEREX");
		Singleton.setInstance(SingletonConstants.COMPANY_LOGO, "pelverex/companydataloaders/logo.png");
		Singleton.setInstance(SingletonConstants.CODIGO_EMPRESA_FORMAT, "2 - 4 / 3");
		Singleton.setInstance(SingletonConstants.MODULE_FICHA, Boolean.TRUE);
		Singleton.setInstance(SingletonConstants.MODULE_CLIENTES, Boolean.TRUE);
		Singleton.setInstance(SingletonConstants.MODULE_RELATORIO, Boolean.TRUE);
		Singleton.setInstance(SingletonConstants.MODULE_LISTAGENS, Boolean.TRUE);
		Singleton.setInstance(SingletonConstants.WEB_AWARE, Boolean.FALSE);
		Singleton.setInstance(SingletonConstants.SUBJECT_VISITA, "Visita de Higiene e Segurança");
		// %s is a format placeholder for the scheduled visit, filled the way String.format fills
		// it.
		Singleton.setInstance(SingletonConstants.LETTER_VISITA,
				"Exmos. Senhores,\n\nInformamos que a visita de Higiene e Segurança ao vosso estabelecimento está marcada para %s.\n\nCom os melhores cumprimentos,\nPELVEREX");
	}
}
