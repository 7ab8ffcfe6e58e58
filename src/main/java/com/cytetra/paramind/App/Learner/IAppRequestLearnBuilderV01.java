/*
 * Same-shaped contract: composes a CAppBAAtLearnerRequest from an int named prehandled.
 */
package com.cytetra.paramind.App.Learner;

public interface IAppRequestLearnBuilderV01 {
    public CAppBAAtLearnerRequest setComposeLearnRequstV01(int prehandled );
}
