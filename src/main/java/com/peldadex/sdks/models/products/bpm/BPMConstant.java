/*
 * Device-name strings, plus the service, write and read UUIDs that BpmProduct's constructor passes
 * to BaseManager.
 */
package com.peldadex.sdks.models.products.bpm;

public interface BPMConstant {
    String BPM_NAME = "eBlood-Pressure";
    String BPM_NAME1 = "D360H";
    String BPM_NAME2 = "ELS_BPM";
    String BPM_NAME3 = "Belter_BT";
    String BPM_NAME4 = "Biokit";
    String BPM_SERVICE_UUID = "0000fff0-0000-1000-8000-00805f9b34fb";
    String BPM_WRITE_UUID = "0000fff3-0000-1000-8000-00805f9b34fb";
    String BPM_READ_UUID = "0000fff4-0000-1000-8000-00805f9b34fb";
}
