// Stand-in for the AnyThink (TopOn) ad SDK's error; nothing fails here, so none is made.
package com.anythink.core.api;

public class AdError {
}
