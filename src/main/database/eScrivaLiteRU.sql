-- The bundled database, built into assets/database/eScrivaLiteRU.sqlite by build/aapt.sh.
-- Its content is made up for the app. user_version must equal the helper's DATABASE_VERSION
-- and UserTable.Version must equal Splash's Version.
PRAGMA user_version = 5;

CREATE TABLE UserTable(ID TEXT UNIQUE NOT NULL PRIMARY KEY, Language TEXT NOT NULL, FontSize TEXT NOT NULL, Version TEXT NOT NULL, Days TEXT NOT NULL);
INSERT INTO UserTable VALUES ('1', '', '18', '6.1.4', '7');

CREATE TABLE favorites(ID TEXT UNIQUE NOT NULL, bookname TEXT NOT NULL, point TEXT NOT NULL);
CREATE TABLE bookmarks(ID TEXT UNIQUE NOT NULL, bookname TEXT NOT NULL, point TEXT NOT NULL, bookid TEXT NOT NULL, lang TEXT NOT NULL);
CREATE TABLE Gospel_RU(Date TEXT UNIQUE NOT NULL PRIMARY KEY, ThisDay TEXT NOT NULL, Text TEXT NOT NULL, Source TEXT NOT NULL, SourceToMatch TEXT NOT NULL, Verse1 TEXT NOT NULL, Verse2 TEXT NOT NULL);
CREATE TABLE Gospel_ES(Date TEXT UNIQUE NOT NULL PRIMARY KEY, ThisDay TEXT NOT NULL, Text TEXT NOT NULL, Source TEXT NOT NULL, SourceToMatch TEXT NOT NULL, Verse1 TEXT NOT NULL, Verse2 TEXT NOT NULL);
CREATE TABLE Gospel_EN(Date TEXT UNIQUE NOT NULL PRIMARY KEY, ThisDay TEXT NOT NULL, Text TEXT NOT NULL, Source TEXT NOT NULL, SourceToMatch TEXT NOT NULL, Verse1 TEXT NOT NULL, Verse2 TEXT NOT NULL);

-- Index_NO may be empty: LoadSRIndex adds rows without it.
CREATE TABLE SR_INDEX_EN(Index_NO INTEGER UNIQUE, ID TEXT UNIQUE NOT NULL PRIMARY KEY, SR_ID TEXT NOT NULL, SR_ID_DESC TEXT NOT NULL, Chapter TEXT NOT NULL, Verse INTEGER NOT NULL, Book_ID TEXT NOT NULL, Point TEXT NOT NULL);
INSERT INTO SR_INDEX_EN VALUES
 (1, '1', '4204', 'Luke 4', '4', 16, '1', '2'),
 (2, '2', '4204', 'Luke 4', '4', 18, '2', '5'),
 (3, '3', '4303', 'John 3', '3', 16, '1', '4'),
 (4, '4', '4005', 'Matthew 5', '5', 3, '2', '1');

CREATE TABLE SI_INDEX_EN(SI_ID TEXT NOT NULL, Book_ID TEXT NOT NULL, Point TEXT NOT NULL);
INSERT INTO SI_INDEX_EN VALUES ('1', '1', '1'), ('1', '1', '2'), ('1', '2', '2'), ('2', '1', '4'), ('2', '2', '4'), ('2', '2', '5'), ('3', '1', '5'), ('3', '2', '6');

CREATE TABLE Ranges(ID TEXT NOT NULL PRIMARY KEY, Range TEXT NOT NULL);
INSERT INTO Ranges VALUES ('1.1', '1-3'), ('1.2', '4-6'), ('2.1', '1-3'), ('2.2', '4-6');

CREATE TABLE SI_RU_SORTED(ID TEXT NOT NULL PRIMARY KEY, Subject TEXT NOT NULL, User_sort INTEGER NOT NULL);
INSERT INTO SI_RU_SORTED VALUES ('1', 'Молитва', 2), ('2', 'Труд', 3), ('3', 'Радость', 1);
CREATE TABLE SI_ES_SORTED(ID TEXT NOT NULL PRIMARY KEY, Subject TEXT NOT NULL, User_sort INTEGER NOT NULL);
INSERT INTO SI_ES_SORTED VALUES ('1', 'Oración', 2), ('2', 'Trabajo', 3), ('3', 'Alegría', 1);
CREATE TABLE SI_EN_SORTED(ID TEXT NOT NULL PRIMARY KEY, Subject TEXT NOT NULL, User_sort INTEGER NOT NULL);
INSERT INTO SI_EN_SORTED VALUES ('1', 'Prayer', 2), ('2', 'Work', 3), ('3', 'Joy', 1);

CREATE TABLE BOOK_RU(ID TEXT NOT NULL PRIMARY KEY, Book TEXT NOT NULL, Book_ID TEXT NOT NULL);
INSERT INTO BOOK_RU VALUES ('1', 'Книга света', 'LIGHT_RU'), ('2', 'Книга дорог', 'ROADS_RU');
CREATE TABLE BOOK_ES(ID TEXT NOT NULL PRIMARY KEY, Book TEXT NOT NULL, Book_ID TEXT NOT NULL);
INSERT INTO BOOK_ES VALUES ('1', 'Libro de la luz', 'LIGHT_ES'), ('2', 'Libro de los caminos', 'ROADS_ES');
CREATE TABLE BOOK_EN(ID TEXT NOT NULL PRIMARY KEY, Book TEXT NOT NULL, Book_ID TEXT NOT NULL);
INSERT INTO BOOK_EN VALUES ('1', 'Book of Light', 'LIGHT_EN'), ('2', 'Book of Roads', 'ROADS_EN');

CREATE TABLE CH_RU(ID TEXT NOT NULL PRIMARY KEY, BookID TEXT NOT NULL, Chapter TEXT NOT NULL, Text TEXT NOT NULL);
INSERT INTO CH_RU VALUES ('1', '1', '1', 'Утро'), ('2', '1', '2', 'Вечер'), ('3', '2', '1', 'Начало пути'), ('4', '2', '2', 'Возвращение');
CREATE TABLE CH_ES(ID TEXT NOT NULL PRIMARY KEY, BookID TEXT NOT NULL, Chapter TEXT NOT NULL, Text TEXT NOT NULL);
INSERT INTO CH_ES VALUES ('1', '1', '1', 'Mañana'), ('2', '1', '2', 'Tarde'), ('3', '2', '1', 'El comienzo'), ('4', '2', '2', 'El regreso');
CREATE TABLE CH_EN(ID TEXT NOT NULL PRIMARY KEY, BookID TEXT NOT NULL, Chapter TEXT NOT NULL, Text TEXT NOT NULL);
INSERT INTO CH_EN VALUES ('1', '1', '1', 'Morning'), ('2', '1', '2', 'Evening'), ('3', '2', '1', 'Setting out'), ('4', '2', '2', 'Coming home');

CREATE TABLE LIGHT_RU(ID TEXT NOT NULL PRIMARY KEY, Summary TEXT NOT NULL, Text TEXT NOT NULL, Chapter TEXT NOT NULL);
INSERT INTO LIGHT_RU VALUES
 ('1', 'Первый свет', 'Начни день с короткой молитвы.', '1'),
 ('2', 'Тишина', 'Найди минуту тишины среди дел.', '1'),
 ('3', 'Намерение', 'Предложи свой труд до того, как начать его.', '1'),
 ('4', 'Хорошо сделанная работа', 'Делай малое дело хорошо и до конца.', '2'),
 ('5', 'Улыбка', 'Улыбка в конце дня стоит многих слов.', '2'),
 ('6', 'Итог дня', 'Вечером вспомни, за что благодарить.', '2');
CREATE TABLE ROADS_RU(ID TEXT NOT NULL PRIMARY KEY, Summary TEXT NOT NULL, Text TEXT NOT NULL, Chapter TEXT NOT NULL);
INSERT INTO ROADS_RU VALUES
 ('1', 'Первый шаг', 'Каждый путь начинается с одного шага.', '1'),
 ('2', 'Разговор в пути', 'Говори с Богом так, как говоришь с другом.', '1'),
 ('3', 'Спутники', 'Не иди один: ищи того, кто поможет.', '1'),
 ('4', 'Усталость', 'Усталость после труда тоже можно принести.', '2'),
 ('5', 'Дом', 'Дорога домой короче, когда ждут.', '2'),
 ('6', 'Праздник', 'Встреча после долгого пути — праздник.', '2');
CREATE TABLE LIGHT_ES(ID TEXT NOT NULL PRIMARY KEY, Summary TEXT NOT NULL, Text TEXT NOT NULL, Chapter TEXT NOT NULL);
INSERT INTO LIGHT_ES VALUES
 ('1', 'Primera luz', 'Empieza el día con una oración breve.', '1'),
 ('2', 'Silencio', 'Busca un minuto de silencio entre tus tareas.', '1'),
 ('3', 'Intención', 'Ofrece tu trabajo antes de comenzarlo.', '1'),
 ('4', 'El trabajo bien hecho', 'Haz bien y hasta el final la cosa pequeña.', '2'),
 ('5', 'Sonrisa', 'Una sonrisa al final del día vale muchas palabras.', '2'),
 ('6', 'Balance del día', 'Por la noche recuerda lo que debes agradecer.', '2');
CREATE TABLE ROADS_ES(ID TEXT NOT NULL PRIMARY KEY, Summary TEXT NOT NULL, Text TEXT NOT NULL, Chapter TEXT NOT NULL);
INSERT INTO ROADS_ES VALUES
 ('1', 'El primer paso', 'Todo camino empieza con un paso.', '1'),
 ('2', 'Conversación en el camino', 'Habla con Dios como hablas con un amigo.', '1'),
 ('3', 'Compañeros', 'No vayas solo: busca quien te ayude.', '1'),
 ('4', 'Cansancio', 'También el cansancio del trabajo se puede ofrecer.', '2'),
 ('5', 'Casa', 'El camino a casa es más corto cuando te esperan.', '2'),
 ('6', 'Fiesta', 'El encuentro tras un largo camino es una fiesta.', '2');
CREATE TABLE LIGHT_EN(ID TEXT NOT NULL PRIMARY KEY, Summary TEXT NOT NULL, Text TEXT NOT NULL, Chapter TEXT NOT NULL);
INSERT INTO LIGHT_EN VALUES
 ('1', 'First light', 'Begin the day with a short prayer.', '1'),
 ('2', 'Silence', 'Find a minute of silence among your tasks.', '1'),
 ('3', 'Intention', 'Offer your work before you start it.', '1'),
 ('4', 'Work well done', 'Do the small thing well and see it through.', '2'),
 ('5', 'A smile', 'A smile at the end of the day is worth many words.', '2'),
 ('6', 'The day in review', 'In the evening, recall what to give thanks for.', '2');
CREATE TABLE ROADS_EN(ID TEXT NOT NULL PRIMARY KEY, Summary TEXT NOT NULL, Text TEXT NOT NULL, Chapter TEXT NOT NULL);
INSERT INTO ROADS_EN VALUES
 ('1', 'The first step', 'Every road begins with a single step.', '1'),
 ('2', 'Talking on the way', 'Speak with God as you speak with a friend.', '1'),
 ('3', 'Companions', 'Do not walk alone: look for someone to help.', '1'),
 ('4', 'Tiredness', 'The tiredness that work brings can be offered too.', '2'),
 ('5', 'Home', 'The road home is shorter when someone is waiting.', '2'),
 ('6', 'Feast', 'Meeting again after a long road is a feast.', '2');
