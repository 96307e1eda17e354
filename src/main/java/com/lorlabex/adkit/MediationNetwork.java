/*
 * Lists the mediation networks. Each constant overrides toString to return exactly its declared
 * identifier, so toString yields the same text as name(), including the lowercase first letter of
 * iAd.
 */
package com.lorlabex.adkit;

public enum MediationNetwork {
    Unknown {
        public String toString() {
            return "Unknown";
        }
    },
    AdColony {
        public String toString() {
            return "AdColony";
        }
    },
    AdMob {
        public String toString() {
            return "AdMob";
        }
    },
    Chartboost {
        public String toString() {
            return "Chartboost";
        }
    },
    iAd {
        public String toString() {
            return "iAd";
        }
    },
    Leadbolt {
        public String toString() {
            return "Leadbolt";
        }
    },
    Vungle {
        public String toString() {
            return "Vungle";
        }
    }
}
