/*
 * Contract that composes a CAppBAAtLearnerRequest from an int named prehandled.
 */
package com.cytetra.paramind.App.Learner;

public interface IAppRequestLearnBuilder {

    public CAppBAAtLearnerRequest setComposeLearnRequst ( int prehandled );

}
