/* Stand-in for IronSource's error report (see IronSource): the stand-in never fails. */
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
