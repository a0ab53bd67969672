// Stand-in for the AnyThink (TopOn) ad SDK's error; made when a load fails.
package com.anythink.core.api;

public class AdError {
}
