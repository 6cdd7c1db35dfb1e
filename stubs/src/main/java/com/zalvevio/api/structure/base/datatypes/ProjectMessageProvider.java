// Stand-in for the host workbench: an object that sends messages to its editors (a Molecule Project).
package com.zalvevio.api.structure.base.datatypes;

public interface ProjectMessageProvider {
    public static class MessageFromProjectEvent {
        private final String caption;
        private final String message;

        public MessageFromProjectEvent(String caption, String message) {
            this.caption = caption;
            this.message = message;
        }

        public String getCaption() {
            return caption;
        }

        public String getMessage() {
            return message;
        }
    }
}
