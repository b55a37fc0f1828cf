/*
 * Holds one pump or gate row for a multi-type list. It implements MultiItemEntity from
 * BaseRecyclerViewAdapterHelper, whose multi-type adapters call getItemType to pick the row
 * layout, and PUMP and GATE are the two type values. Each constructor fills only the fields its
 * device kind uses and leaves the rest null, or 0.0 for actualWaterRate. Getters and setters
 * return and store values unchanged.
 */
package project.jw.android.riverforpublic.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DeviceCommandBean implements MultiItemEntity {
    /**
     * These are the type codes returned by getItemType. An object built without an itemType also
     * reads 0, which equals PUMP.
     */
    public static final int PUMP = 0;//泵
    public static final int GATE = 1;//闸
    private String controlId;
    private String pumpId;
    private String gateId;
    private String deviceName;
    private String pumpVoltage;
    private String pumpCurrent;
    private String deviceRun;
    private String deviceFault;
    /**
     * Stays 0 (PUMP) unless a constructor or setItemType sets it. Nothing checks it against the
     * constructor used, so a pump-shaped object tagged GATE is accepted as is.
     */
    private int itemType;
    private String isRemote;
    private String pumpDrainType;
    /**
     * The only numeric reading; voltage, current, run state and fault are all Strings.
     */
    private double actualWaterRate;

    /**
     * Leaves every field null, actualWaterRate at 0.0 and itemType at 0, so the object reads as a
     * PUMP with no data until the setters run.
     */
    public DeviceCommandBean() {
    }

    //泵
    public DeviceCommandBean(int itemType, String pumpId, String controlId, String deviceName, String pumpVoltage, String pumpCurrent, String deviceRun,
                             String deviceFault, double actualWaterRate, String isRemote, String pumpDrainType) {
        // pumpId comes before controlId and both are Strings, so swapped arguments still compile.
        // gateId stays null in this form.
        this.itemType = itemType;
        this.pumpId = pumpId;
        this.controlId = controlId;
        this.deviceName = deviceName;
        this.pumpVoltage = pumpVoltage;
        this.pumpCurrent = pumpCurrent;
        this.deviceRun = deviceRun;
        this.deviceFault = deviceFault;
        this.actualWaterRate = actualWaterRate;
        this.isRemote = isRemote;
        this.pumpDrainType = pumpDrainType;
    }

    //闸
    public DeviceCommandBean(int itemType, String gateId, String controlId, String deviceName, String deviceRun, String deviceFault, String isRemote) {
        // Gate form: pumpId, pumpVoltage, pumpCurrent and pumpDrainType stay null and
        // actualWaterRate stays 0.0; gateId again comes before controlId.
        this.itemType = itemType;
        this.gateId = gateId;
        this.controlId = controlId;
        this.deviceName = deviceName;
        this.deviceRun = deviceRun;
        this.deviceFault = deviceFault;
        this.isRemote = isRemote;
    }

    /**
     * Same as the gate form above, plus a last value stored in pumpCurrent, so getPumpCurrent
     * returns it for this gate row as well.
     */
    public DeviceCommandBean(int itemType, String gateId, String controlId, String deviceName, String deviceRun, String deviceFault, String isRemote, String pumpCurrent) {
        this.itemType = itemType;
        this.gateId = gateId;
        this.controlId = controlId;
        this.deviceName = deviceName;
        this.deviceRun = deviceRun;
        this.deviceFault = deviceFault;
        this.isRemote = isRemote;
        this.pumpCurrent = pumpCurrent;
    }

    /**
     * Sets readings only. itemType stays 0 (PUMP), and pumpId, gateId, controlId, isRemote and
     * pumpDrainType stay null.
     */
    public DeviceCommandBean(String deviceName, String pumpVoltage, String pumpCurrent, String deviceRun, String deviceFault, double actualWaterRate) {
        this.deviceName = deviceName;
        this.pumpVoltage = pumpVoltage;
        this.pumpCurrent = pumpCurrent;
        this.deviceRun = deviceRun;
        this.deviceFault = deviceFault;
        this.actualWaterRate = actualWaterRate;
    }

    public String getControlId() {
        return controlId;
    }

    public void setControlId(String controlId) {
        this.controlId = controlId;
    }

    public String getPumpId() {
        return pumpId;
    }

    public void setPumpId(String pumpId) {
        this.pumpId = pumpId;
    }

    public String getGateId() {
        return gateId;
    }

    public void setGateId(String gateId) {
        this.gateId = gateId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getPumpVoltage() {
        return pumpVoltage;
    }

    public void setPumpVoltage(String pumpVoltage) {
        this.pumpVoltage = pumpVoltage;
    }

    public String getPumpCurrent() {
        return pumpCurrent;
    }

    public void setPumpCurrent(String pumpCurrent) {
        this.pumpCurrent = pumpCurrent;
    }

    public String getDeviceRun() {
        return deviceRun;
    }

    public void setDeviceRun(String deviceRun) {
        this.deviceRun = deviceRun;
    }

    public String getDeviceFault() {
        return deviceFault;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Returns the stored value as is; the adapter reads it to choose the layout, so it must be
     * PUMP or GATE for the row to match a registered type.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public String getIsRemote() {
        return isRemote;
    }

    public void setIsRemote(String isRemote) {
        this.isRemote = isRemote;
    }

    public String getPumpDrainType() {
        return pumpDrainType;
    }

    public void setPumpDrainType(String pumpDrainType) {
        this.pumpDrainType = pumpDrainType;
    }

    public void setDeviceFault(String deviceFault) {
        this.deviceFault = deviceFault;
    }

    public double getActualWaterRate() {
        return actualWaterRate;
    }

    public void setActualWaterRate(double actualWaterRate) {
        this.actualWaterRate = actualWaterRate;
    }
}
