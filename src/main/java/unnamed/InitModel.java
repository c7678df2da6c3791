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
        if (config != null && configVersion != null)
        {
            config = init.configFile;
            if (config != null && !"".equals(config))
            {
                sessionConfig = false;
                config = init.configFile;
                configFile = config;
                config = init.configFileHash;
                configFileHash = config;
            }
            else
            {
                sessionConfig = true;
                config = init.sessionID;
                sessionId = config;
                int j = init.pluginSerialNo;
                pluginSerialNo = j;
                config = (String)sessionId;
                SessionHolder.sessionId = config;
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
        String m = merchantId;
        init.merchantId = m;
        m = configVersion;
        init.configVersion = m;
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
