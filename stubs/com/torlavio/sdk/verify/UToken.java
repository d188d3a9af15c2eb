// Stand-in for the host SDK's login token, which this plug-in never reads.
package com.torlavio.sdk.verify;

public class UToken {
}
