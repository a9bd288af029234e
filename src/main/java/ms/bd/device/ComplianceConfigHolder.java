package ms.bd.device;

import com.bytedance.mobsec.metasec.ml.MSConfig;

public final class ComplianceConfigHolder {
    public static final ComplianceConfigHolder instance = new ComplianceConfigHolder();
    public MSConfig.Builder.IMsComplianceScene complianceScene;
}
