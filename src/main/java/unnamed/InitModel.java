/*
 * Builds an Init request from merchantId and configVersion and reads the Init reply in one of two
 * ways. A reply with a non-empty configFile sets sessionConfig to false and keeps configFile and
 * its hash. Otherwise sessionConfig becomes true and the session ID and plugin serial number are
 * stored, with the ID also copied into the static SessionHolder.sessionId. setConfigVersion must
 * be called before fromData, or the reply is not read beyond its common fields.
 */
package unnamed;

import com.unionpay.upomp.lthj.plugin.model.Data;
import com.unionpay.upomp.lthj.plugin.model.Init;
import com.unionpay.upomp.lthj.plugin.ui.IndexActivity;

public class InitModel extends BaseDataModel
{
    public InitModel(int i)
    {
        super(i);
        netHelper = new NetHelper(IndexActivity.instance);
    }

    public String getConfigFile()
    {
        return configFile;
    }

    @Override
    public void fromData(Data data)
    {
        Init init = (Init)data;
        readCommonFields(init);
        String config = init.configVersion;
        // This needs both the reply's configVersion and this model's configVersion to be non-null;
        // otherwise isSessionConfig and the config and session fields keep their previous values.
        if (config != null && configVersion != null)
        {
            config = init.configFile;
            // An empty configFile "" takes the session branch, the same as null.
            if (config != null && !"".equals(config))
            {
                sessionConfig = false;
                configFile = config;
                configFileHash = init.configFileHash;
            }
            else
            {
                sessionConfig = true;
                sessionId = init.sessionID;
                pluginSerialNo = init.pluginSerialNo;
                SessionHolder.sessionId = sessionId;
            }
        }
    }

    public void setMerchantId(String s)
    {
        merchantId = s;
    }

    @Override
    public Data toData()
    {
        Init init = new Init();
        writeCommonFields(init);
        init.merchantId = merchantId;
        init.configVersion = configVersion;
        return init;
    }

    public void setConfigVersion(String s)
    {
        configVersion = s;
    }

    public String getConfigFileHash()
    {
        return configFileHash;
    }

    public boolean isSessionConfig()
    {
        return sessionConfig;
    }

    private String merchantId;
    private String configVersion;
    private String configFile;
    private String sessionId;
    private String configFileHash;
    private boolean sessionConfig;
    private NetHelper netHelper;
}
