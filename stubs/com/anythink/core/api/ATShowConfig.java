// Stand-in for the AnyThink (TopOn) ad SDK's show settings: the scenario an ad is shown in.
package com.anythink.core.api;

public class ATShowConfig {
    public final String scenarioId;

    ATShowConfig(String scenarioId) {
        this.scenarioId = scenarioId;
    }

    public static class Builder {
        private String scenarioId;

        public Builder scenarioId(String scenarioId) {
            this.scenarioId = scenarioId;
            return this;
        }

        public ATShowConfig build() {
            return new ATShowConfig(scenarioId);
        }
    }
}
