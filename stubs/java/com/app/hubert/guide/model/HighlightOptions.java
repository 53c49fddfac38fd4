// Stand-in for NewbieGuide: what goes with a highlight (the guide layout placed beside it).
package com.app.hubert.guide.model;

public class HighlightOptions {
    private RelativeGuide relativeGuide;

    public RelativeGuide getRelativeGuide() {
        return relativeGuide;
    }

    public static class Builder {
        private final HighlightOptions options = new HighlightOptions();

        public Builder setRelativeGuide(RelativeGuide relativeGuide) {
            options.relativeGuide = relativeGuide;
            return this;
        }

        public HighlightOptions build() {
            return options;
        }
    }
}
