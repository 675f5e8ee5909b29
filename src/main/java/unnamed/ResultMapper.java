/*
 * Builds a search from a deep link by taking the provider's search and overwriting only the fields
 * a parameter supplies. It reads places, dates, passenger counts and cabin class in that order.
 * Problems are collected as readable messages rather than stopping the mapping, and the result
 * pairs the search with that list, which is empty when everything parsed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import com.solvito.util.FlexibleDate;

import net.brasaro.android.api.model.Passengers;
import net.brasaro.android.api.model.Place;
import net.brasaro.android.api.model.PlaceRepository;
import net.brasaro.android.api.model.Search;

/**
 * Maps a search link's parameters onto a default search: origin and destination are place codes,
 * outboundDate and inboundDate days or months in the link's date format (no inboundDate: one
 * way), adults, children and infants counts and cabinClass a cabin name. What is missing keeps
 * the default; what cannot be read is reported as an error.
 */
public final class ResultMapper implements DeeplinkSearchMapper {

	private final SourceProvider searchProvider;
	private final PlaceRepository places;
	private final DateFormatter dateFormats;
	private final DateParser dateParser;

	public ResultMapper(SourceProvider searchProvider, PlaceRepository places, DateFormatter dateFormats,
			DateParser dateParser) {
		this.searchProvider = searchProvider;
		this.places = places;
		this.dateFormats = dateFormats;
		this.dateParser = dateParser;
	}

	@Override
	public DeeplinkSearchResult map(UrlParameters params) {
		List<String> errors = new ArrayList<String>();
		Search search = searchProvider.getSearch();

		// Both places are looked up before either is set, so a link lacking both reports two
		// errors; a bad place leaves the default one untouched.
		Place origin = place(params, "origin", errors);
		Place destination = place(params, "destination", errors);
		if (origin != null) {
			search.setOrigin(origin);
		}
		if (destination != null) {
			search.setDestination(destination);
		}

		FlexibleDate outbound = date(params, "outboundDate", errors);
		if (outbound != null) {
			search.setDepartDate(outbound);
		}
		// A readable inboundDate makes the trip a return. With no inboundDate but an outboundDate
		// the trip becomes one way, and with neither the default trip type stays; an unreadable
		// inboundDate only adds an error.
		if (params.has("inboundDate")) {
			FlexibleDate inbound = date(params, "inboundDate", errors);
			if (inbound != null) {
				search.setReturnDate(inbound);
				search.setReturn(true);
				// The order problem is reported, but both dates stay set; for example, outbound on
				// the 12th and inbound on the 10th adds "inboundDate before outboundDate".
				if (outbound != null && inbound.getDate().before(outbound.getDate())) {
					errors.add("inboundDate before outboundDate");
				}
			}
		} else if (outbound != null) {
			search.setReturn(false);
		}

		Passengers passengers = search.getPassengers();
		// Adults must be at least 1, while children and infants may be 0; for example, adults=0
		// adds "adults invalid: 0" and keeps the default adult count.
		int adults = count(params, "adults", passengers.getAdults(), 1, errors);
		int children = count(params, "children", passengers.getChildren(), 0, errors);
		int infants = count(params, "infants", passengers.getInfants(), 0, errors);
		search.setPassengers(new Passengers(adults, children, infants));

		if (params.has("cabinClass")) {
			search.setCabinClass(Search.CabinClass.fromString(params.get("cabinClass")));
		}
		return new DeeplinkSearchResult(search, errors);
	}

	private Place place(UrlParameters params, String name, List<String> errors) {
		// Unlike a missing date or count, a missing place is itself an error.
		if (!params.has(name)) {
			errors.add(name + " missing");
			return null;
		}
		Place place = places.getPlace(params.get(name));
		if (place == null) {
			errors.add(name + " unknown: " + params.get(name));
		}
		return place;
	}

	private FlexibleDate date(UrlParameters params, String name, List<String> errors) {
		if (!params.has(name)) {
			return null;
		}
		FlexibleDate date = dateParser.parse(params.get(name), dateFormats);
		if (date == null) {
			errors.add(name + " unreadable: " + params.get(name));
		}
		return date;
	}

	private static int count(UrlParameters params, String name, int fallback, int min, List<String> errors) {
		if (!params.has(name)) {
			return fallback;
		}
		try {
			int value = Integer.parseInt(params.get(name));
			if (value >= min) {
				return value;
			}
		} catch (NumberFormatException e) {
			// reported below
		}
		errors.add(name + " invalid: " + params.get(name));
		return fallback;
	}
}
