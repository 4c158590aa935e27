package app.catalog;

import com.evsanor.dravino.android.core.GetIssuesResponse;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.iap.IapProduct;

import io.reactivex.functions.Function;
import issues.repository.IssuesRepository;
import issues.repository.IssuesResponseMapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.iap.IssueAccessStatus;

/**
 * Reads the reply of an emulated get-issues request (the order screen asks before it orders) as an
 * access status: access when the issue comes free, sponsored or as a gift, with the store products
 * the reply offers.
 */
public final class AccessStatusMapper implements Function<Object, IssueAccessStatus> {
    public final IssuesResponseMapper responseMapper;

    public AccessStatusMapper(IssuesRepository repository, Date issueDate, Service service) {
        this.responseMapper = new IssuesResponseMapper(repository, issueDate, null, service, false, false);
    }

    @Override
    public IssueAccessStatus apply(Object result) throws Exception {
        GetIssuesResponse response = (GetIssuesResponse) responseMapper.apply(result);
        List<IapProduct> products = response.iapProducts != null ? response.iapProducts : new ArrayList<>();
        boolean granted = response.isFree || response.isSponsored || response.isGift;
        return new IssueAccessStatus(granted, products);
    }
}
