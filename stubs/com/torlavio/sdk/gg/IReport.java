// Stand-in for the host SDK's interface of a plug-in that takes user-property reports.
package com.torlavio.sdk.gg;

public interface IReport {
    void setUserProperty(String params);
}
