// Stand-in for Firestore's UserData.ParsedUpdateData.
package com.google.firebase.firestore.core;

import com.google.firebase.firestore.model.DocumentKey;
import com.google.firebase.firestore.model.mutation.Precondition;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class UserData {
    public static class ParsedUpdateData {
        private final Map<String, Object> data;

        public ParsedUpdateData(Map<String, Object> data) {
            this.data = new HashMap<>(data);
        }

        /**
         * This stub returns one mutation that holds the plain field map and the precondition. It
         * has none of the field mask and field transforms that Firestore's PatchMutation carries.
         */
        public List<Mutation> toMutationList(DocumentKey key, Precondition precondition) {
            return Collections.singletonList(new Mutation(key, data, precondition));
        }

        /** A field update of one document. */
        public static final class Mutation {
            public final DocumentKey key;
            public final Map<String, Object> data;
            public final Precondition precondition;

            Mutation(DocumentKey key, Map<String, Object> data, Precondition precondition) {
                this.key = key;
                this.data = data;
                this.precondition = precondition;
            }

            public String collection() {
                return key.path.path.substring(0, key.path.path.lastIndexOf('/'));
            }

            public String id() {
                return key.path.getLastSegment();
            }
        }
    }
}
